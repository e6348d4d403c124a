/*
 * Keeps download tasks by id and runs them on a fixed pool. addTask only registers a task as
 * waiting, and startTask submits run, which fetches each unfinished resource into a ".tmp" file
 * and renames it into place. The task and resource status fields are shared by caller threads and
 * pool threads. Both loops check for the paused status, which cancelTask sets, so a pause takes
 * effect at the next resource or buffer. Every listener event is posted to the main thread.
 */
package com.baidu.homework.download;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.bean.CheckOrderStatus;
import com.baidu.homework.bean.DownloadTask;
import com.baidu.homework.download.callback.DownloadListener2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The plain download queue: tasks are kept by download id and run on a small thread pool; each
 * resource of a task is fetched over HTTP into its file path. Callbacks go to the one
 * {@link DownloadListener2} set, on the main thread. A task is done when every resource is; one
 * failed resource fails the task (the others still finish). Cancelling pauses a running task.
 */
public class AddLpcUrlStatus implements DownloadManager {
    /**
     * The shared queue, created when the class loads, with the default three threads.
     */
    private static final AddLpcUrlStatus INSTANCE = new AddLpcUrlStatus();
    /**
     * A single read copies at most 16 KiB into the file.
     */
    private static final int BUFFER = 16 * 1024;

    /**
     * Insertion-ordered tasks, keyed by download id. The synchronized wrapper covers single calls
     * only, so iteration must lock the map itself, as getTasks does.
     */
    private final Map<String, DownloadTask> tasks = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Futures of submitted runs, kept so that cancel, remove and clear can interrupt them; run
     * drops its own entry when it reaches the end.
     */
    private final Map<String, Future<?>> running = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Each posted callback reads the listener when it runs on the main thread, so a listener set
     * in between gets the event.
     */
    private volatile DownloadListener2 listener;

    protected AddLpcUrlStatus() {
        this(3);
    }

    protected AddLpcUrlStatus(int threads) {
        // Zero or negative counts still give one thread; threads are named after the runtime
        // class.
        executor = Executors.newFixedThreadPool(Math.max(1, threads), r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        });
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void addTask(DownloadTask task) {
        // A task without an id cannot be keyed, so it is dropped with no callback.
        if (task == null || task.downloadId == null) {
            return;
        }
        DownloadTask old = tasks.get(task.downloadId);
        // A task that is downloading is kept. Any other, even a finished one, is replaced by the
        // new object and reset to waiting; nothing starts until startTask.
        if (old != null && old.status == DownloadTask.STATUS_DOWNLOADING) {
            return;
        }
        task.status = DownloadTask.STATUS_WAITING;
        tasks.put(task.downloadId, task);
        final String id = task.downloadId;
        post(() -> {
            DownloadListener2 l = listener;
            if (l != null) {
                l.onDownloadPending(id);
            }
        });
    }

    @Override
    public void cancelTask(String downloadId) {
        DownloadTask task = tasks.get(downloadId);
        // Interrupting the pool thread and setting the paused status below both stop the loops;
        // the status is checked once per buffer.
        Future<?> f = running.remove(downloadId);
        if (f != null) {
            f.cancel(true);
        }
        // A finished task keeps its done status. A running or merely waiting task becomes paused,
        // which resumeAll later restarts.
        if (task != null && task.status != DownloadTask.STATUS_DONE) {
            task.status = DownloadTask.STATUS_PAUSED;
            post(() -> {
                DownloadListener2 l = listener;
                if (l != null) {
                    l.onDownloadPause(downloadId);
                }
            });
        }
    }

    @Override
    public List<DownloadTask> getTasks() {
        // Copying under the map's own lock keeps a concurrent put from breaking the iteration; the
        // list is new, but the task objects are shared.
        synchronized (tasks) {
            return new ArrayList<>(tasks.values());
        }
    }

    @Override
    public boolean isCompleted(String downloadId) {
        DownloadTask task = tasks.get(downloadId);
        return task != null && task.status == DownloadTask.STATUS_DONE;
    }

    @Override
    public boolean isDownloading(String downloadId) {
        DownloadTask task = tasks.get(downloadId);
        return task != null && task.status == DownloadTask.STATUS_DOWNLOADING;
    }

    @Override
    public void removeTask(String downloadId) {
        Future<?> f = running.remove(downloadId);
        if (f != null) {
            f.cancel(true);
        }
        DownloadTask task = tasks.remove(downloadId);
        // Files that no longer exist count as deleted, so this turns false only when an existing
        // file could not be removed.
        boolean deleted = true;
        if (task != null) {
            for (CheckOrderStatus r : task.resources) {
                if (r != null && r.filePath != null) {
                    File file = new File(r.filePath);
                    if (file.exists() && !file.delete()) {
                        deleted = false;
                    }
                }
            }
        }
        final boolean ok = task != null && deleted;
        post(() -> {
            DownloadListener2 l = listener;
            if (l == null) {
                return;
            }
            if (ok) {
                l.onDeleteSuccess(downloadId);
            } else {
                l.onDeleteFail(downloadId, task == null ? "no such task" : "file not deleted");
            }
        });
    }

    @Override
    public void resumeAll() {
        for (DownloadTask task : getTasks()) {
            // Only paused and failed tasks restart, each with its stored priority; waiting ones
            // stay for an explicit startTask.
            if (task.status == DownloadTask.STATUS_PAUSED || task.status == DownloadTask.STATUS_FAILED) {
                startTask(task.downloadId, task.priority, null);
            }
        }
    }

    @Override
    public void setCallback(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void startTask(String downloadId, int priority, PageJsonStatus startListener) {
        final DownloadTask task = tasks.get(downloadId);
        if (task == null) {
            if (startListener != null) {
                startListener.onStartFailed(downloadId, "no such task");
            }
            return;
        }
        task.priority = priority;
        // A finished or running task counts as started, so the caller gets onStarted without a
        // second submission.
        if (task.status == DownloadTask.STATUS_DONE || task.status == DownloadTask.STATUS_DOWNLOADING) {
            if (startListener != null) {
                startListener.onStarted(downloadId);
            }
            return;
        }
        // The task is marked downloading before it is submitted, so a startTask or addTask in
        // between sees it as running and does not submit it again.
        task.status = DownloadTask.STATUS_DOWNLOADING;
        running.put(downloadId, executor.submit(() -> run(task)));
        if (startListener != null) {
            startListener.onStarted(downloadId);
        }
    }

    @Override
    public void clearTasks() {
        // Holding the lock while cancelling and clearing keeps other threads out of the map until
        // it is empty. Tasks go without callbacks, and their files stay on disk.
        synchronized (running) {
            for (Future<?> f : running.values()) {
                f.cancel(true);
            }
            running.clear();
        }
        tasks.clear();
    }

    private void run(DownloadTask task) {
        final String id = task.downloadId;
        post(() -> {
            DownloadListener2 l = listener;
            if (l != null) {
                l.onDownloadStart(id);
            }
        });
        List<CheckOrderStatus> failed = new ArrayList<>();
        Throwable lastError = null;
        // Iterates over a copy, so changes to the task's list during the run do not break the
        // loop.
        for (CheckOrderStatus r : new ArrayList<>(task.resources)) {
            // A pause or interrupt ends the run with no final callback; cancelTask has already
            // reported the pause.
            if (Thread.currentThread().isInterrupted() || task.status == DownloadTask.STATUS_PAUSED) {
                return;
            }
            // Status 2 marks a resource finished in an earlier run, so a resumed task fetches only
            // the rest.
            if (r == null || r.status == 2) {
                continue;
            }
            try {
                fetch(task, r);
                r.status = 2;
                // A resource without a sub-task id is reported by its resource id.
                final String sub = r.subTaskId != null ? r.subTaskId : r.resourceId;
                post(() -> {
                    DownloadListener2 l = listener;
                    if (l != null) {
                        l.onSubTaskSuccess(id, sub);
                    }
                });
            } catch (InterruptedException e) {
                // Raised by fetch on a pause or interrupt; the resource keeps status 1 and its
                // ".tmp" bytes for a later Range request.
                return;
            } catch (Exception e) {
                // One failed resource is recorded, and the loop goes on with the others.
                r.status = 3;
                failed.add(r);
                lastError = e;
            }
        }
        running.remove(id);
        // With three resources of which one throws, the task ends failed, and onDownloadError gets
        // a one-item list with that exception; with several failures, the error is the last one
        // caught.
        if (failed.isEmpty()) {
            task.status = DownloadTask.STATUS_DONE;
            post(() -> {
                DownloadListener2 l = listener;
                if (l != null) {
                    l.onDownloadSuccess(id);
                }
            });
        } else {
            task.status = DownloadTask.STATUS_FAILED;
            final Throwable error = lastError;
            post(() -> {
                DownloadListener2 l = listener;
                if (l != null) {
                    l.onDownloadError(id, failed, error);
                }
            });
        }
    }

    private void fetch(DownloadTask task, CheckOrderStatus r) throws Exception {
        // Thrown as a plain Exception, so run counts the resource as failed.
        if (r.url == null || r.filePath == null) {
            throw new IllegalArgumentException("resource without url or path");
        }
        r.status = 1;
        File target = new File(r.filePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Bytes go to the path plus ".tmp" and reach filePath only once complete, so a file at
        // filePath is always whole.
        File tmp = new File(r.filePath + ".tmp");
        long kept = tmp.length(); // a paused download goes on from the bytes its .tmp keeps
        HttpURLConnection conn = (HttpURLConnection) new URL(r.url).openConnection();
        if (kept > 0) {
            // With 4096 bytes kept, the header is "bytes=4096-".
            conn.setRequestProperty("Range", "bytes=" + kept + "-");
        }
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        long start = System.currentTimeMillis();
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            // A 206 response appends after the kept bytes. A 200 response carries the whole file,
            // so from is 0 and the ".tmp" is overwritten instead of appended to.
            long from = code == HttpURLConnection.HTTP_PARTIAL ? kept : 0; // a plain 200 starts the file again
            long length = conn.getContentLengthLong();
            // With 4096 bytes kept and 10000 sent, total is 14096; an unknown length stays -1
            // until the end.
            long total = length < 0 ? -1 : from + length;
            r.totalSize = total;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp, from > 0)) {
                byte[] buf = new byte[BUFFER];
                long loaded = from;
                long lastReport = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Thrown as InterruptedException so that run returns quietly instead of
                    // marking the resource failed.
                    if (Thread.currentThread().isInterrupted() || task.status == DownloadTask.STATUS_PAUSED) {
                        throw new InterruptedException();
                    }
                    out.write(buf, 0, n);
                    loaded += n;
                    r.loadedSize = loaded;
                    long now = System.currentTimeMillis();
                    // lastReport starts at 0, so the first buffer reports, and after that at most
                    // once every 300 ms.
                    if (now - lastReport >= 300) {
                        lastReport = now;
                        long time = Math.max(1, now - start);
                        // Counts only the bytes of this connection: 600000 bytes in 2000 ms gives
                        // 300000 bytes/s. time is at least 1, so it never divides by zero.
                        long speed = (loaded - from) * 1000 / time;
                        // loaded keeps changing, so the posted callback gets a copy of its value
                        // now.
                        final long l0 = loaded;
                        final String sub = r.subTaskId != null ? r.subTaskId : r.resourceId;
                        post(() -> {
                            DownloadListener2 l = listener;
                            if (l != null) {
                                l.onDownloadProgress(task.downloadId, sub, l0, total, speed, time, r);
                                l.onDownSpeed(speed);
                            }
                        });
                    }
                }
                // Without a content length, the size becomes the number of bytes actually
                // received.
                if (total < 0) {
                    r.totalSize = loaded;
                }
            }
        } finally {
            conn.disconnect();
        }
        // File.renameTo can fail onto an existing file on some platforms, so any older target is
        // deleted first.
        if (target.exists()) {
            target.delete();
        }
        if (!tmp.renameTo(target)) {
            throw new java.io.IOException("cannot move " + tmp + " to " + target);
        }
    }

    /**
     * Every listener call goes through the main handler, so calls arrive on the main thread in the
     * order they were posted.
     */
    private void post(Runnable r) {
        main.post(r);
    }
}
