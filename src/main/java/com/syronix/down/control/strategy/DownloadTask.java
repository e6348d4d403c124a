/*
 * Runs one queued download on a dispatcher thread. It builds a fresh OkHttp downloader for the
 * task's info and relays start and progress to the listener hub. On completion it either marks the
 * task complete or first unpacks the zip into the unzip folder. Each outcome sets the task status,
 * notifies the hub, frees the dispatcher slot and then tells the strategy, which decides what runs
 * next. cancel() may be called from another thread and stops the current downloader.
 */
package com.syronix.down.control.strategy;

import android.text.TextUtils;

import com.syronix.down.control.dispatch.DownloadDispatcher;
import com.syronix.down.control.observer.DownStrategy;
import com.syronix.down.control.observer.ListenerHub;
import com.syronix.down.okhttp.BaseDownloader;
import com.syronix.down.okhttp.OkhttpDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A queued download: runs the downloader on a dispatcher thread, unzips a zip file when the task
 * names an unzip folder, and reports each outcome to the listeners and the strategy.
 */
public class DownloadTask implements Runnable {
    /** File type of a zip to unpack after download. */
    public static final int FILE_TYPE_ZIP = 1;

    private final TaskInfo taskInfo;
    private final DownStrategy strategy;
    /**
     * Set only while run() is active so that cancel() can reach it; volatile because cancel() may
     * run on any thread.
     */
    private volatile BaseDownloader downloader;
    /**
     * Set by cancel(). It is checked after the download so that a finished file is neither
     * unzipped nor reported complete once cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Cumulative bytes at the last progress report, used to turn totals into increments. run()
     * does not reset it.
     */
    private long progressBytes;

    public DownloadTask(TaskInfo taskInfo, DownStrategy strategy) {
        this.taskInfo = taskInfo;
        this.strategy = strategy;
    }

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    @Override
    public void run() {
        // Clears any cancel from an earlier run, so a task put back after a cancel can run again.
        cancelled = false;
        taskInfo.setCancelled(false);
        taskInfo.setStatus(DownloadState.DOWNING);
        final ListenerHub hub = ListenerHub.getInstance();
        OkhttpDownloader current = new OkhttpDownloader(taskInfo);
        downloader = current;
        // An array so the anonymous callback can write it; the check after start() reads whether
        // any final callback fired.
        final boolean[] done = new boolean[1];
        current.setCallback(new BaseDownloader.Callback() {
            @Override
            public void onStart() {
                hub.notifyStart(DownloadTask.this);
            }

            @Override
            public void onProgress(long total, long doneBytes, int percent) {
                // For example, reports of 300 and then 1000 bytes give increases of 300 and 700.
                long increase = doneBytes - progressBytes;
                progressBytes = doneBytes;
                hub.notifyProgress(DownloadTask.this, increase, percent);
            }

            @Override
            public void onComplete(long size, BaseDownloader.Result result) {
                done[0] = true;
                onDownloaded();
            }

            @Override
            public void onError(Exception e) {
                done[0] = true;
                failed(e);
            }

            @Override
            public void onCancelled() {
                done[0] = true;
                cancelledRun();
            }
        });
        current.start();
        if (!done[0]) {
            // the file was already there and complete
            onDownloaded();
        }
        // Cleared so that a later cancel() does not reach a finished downloader.
        downloader = null;
    }

    private void onDownloaded() {
        // A cancel that arrives after the bytes are in turns the result into a cancel, so the task
        // goes back to NORMAL instead of being unzipped.
        if (cancelled) {
            cancelledRun();
            return;
        }
        taskInfo.setStatus(DownloadState.DOWNED);
        // Only zip-type tasks are unpacked. Any IOException from unzip, including an entry that
        // escapes the folder, counts as an unzip failure and raises the unzip retry count.
        if (taskInfo.getFileType() == FILE_TYPE_ZIP) {
            try {
                unzip(new File(taskInfo.getFilePath()), new File(taskInfo.getUnzipPath()));
                taskInfo.setUnzipStatus(1);
            } catch (IOException e) {
                taskInfo.incrementUnzipErrorRetries();
                taskInfo.setStatus(DownloadState.UNZIP_FAIL);
                ListenerHub.getInstance().notifyError(this, e);
                done().onUnzipFail(this, e);
                return;
            }
            // Listeners hear of completion before the strategy is told.
            complete();
            done().onUnzipSuccess(this);
        } else {
            complete();
            done().onDownSuccess(this);
        }
    }

    private void complete() {
        taskInfo.setStatus(DownloadState.COMPLETE);
        ListenerHub.getInstance().notifyComplete(this);
        ListenerHub.getInstance().notifyFinish(this);
    }

    private void failed(Exception e) {
        taskInfo.incrementDownErrorRetries();
        taskInfo.setStatus(DownloadState.DOWN_FAIL);
        ListenerHub.getInstance().notifyError(this, e);
        // A retry is announced only while the size limit is not exceeded; the manager also skips
        // DOWN_FAIL tasks that are over the limit.
        if (!taskInfo.isSizeOverLimit()) {
            ListenerHub.getInstance().notifyRetry(this);
        }
        done().onDownFail(this, e);
    }

    private void cancelledRun() {
        // NORMAL makes the task runnable again, so the manager's nextTask() may pick it.
        taskInfo.setStatus(DownloadState.NORMAL);
        ListenerHub.getInstance().notifyCancel(this);
        done().onCancelSuccess(this);
    }

    /** Frees the task's thread slot before the strategy decides what runs next. */
    private DownStrategy done() {
        DownloadDispatcher.finished(this);
        return strategy;
    }

    /** Stops a running download; the task goes back to the queue. */
    public void cancel() {
        // The flag is set first, so a download that completes at the same moment is turned into a
        // cancel by onDownloaded().
        cancelled = true;
        taskInfo.setCancelled(true);
        // Read once, because run() may clear the field at any moment.
        BaseDownloader current = downloader;
        if (current != null) {
            current.cancel();
        }
    }

    static void unzip(File zip, File folder) throws IOException {
        // Creates the folder when it is missing. If a plain file already holds that name, the
        // directory cannot be made and unzipping fails.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // The trailing separator makes the prefix check exact: with the root /data/a/, an entry
        // resolving to /data/ab/x is rejected, as is ../x.
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                // Any entry whose canonical path leaves the folder aborts the whole unzip, so
                // files written before it remain.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                // Existing files are overwritten, and each read stops at the end of the current
                // entry.
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Falls back to the task info's own string when the file name is null or empty.
        return TextUtils.isEmpty(taskInfo.getFileName()) ? taskInfo.toString() : taskInfo.getFileName();
    }
}
