package com.syronix.down;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.download.zip.control.util.SpeedFormatter;
import com.syronix.common.logger.Logger;
import com.syronix.down.control.observer.SpeedReporter;
import com.syronix.down.control.progress.DownloadProgress;
import com.syronix.down.control.speed.SpeedChecker;
import com.syronix.down.control.strategy.DownloadState;
import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.down.control.util.FileUtil;
import com.syronix.down.okhttp.BaseDownloader;
import com.syronix.down.okhttp.OkhttpDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The resource download service: a queue of {@link TaskInfo}s fetched by {@link OkhttpDownloader} on a
 * small pool of threads (resumed from the bytes on disk, checked against the MD5), archives unpacked to
 * the task's unzip path, the next URL of a task tried when one fails; the session's speed is sampled
 * by {@link SpeedChecker}. Listeners hear every event on the main thread; a callback added while a session
 * runs hears that session only.
 */
public final class DownloadManager {
    private static final Logger LOGGER = new Logger("DownloadLog", true);
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TaskInfo> tasks = new CopyOnWriteArrayList<>();
    private final List<DownloadListener2> callbacks = new CopyOnWriteArrayList<>();
    /** Callbacks added while the current session runs: its callers never remove them, so its stop does. */
    private final List<DownloadListener2> sessionCallbacks = new ArrayList<>();
    private final AtomicLong downloadedBytes = new AtomicLong();
    /** The downloads the session's runs are in: its stop cancels them and returns once they have left their files. */
    private final List<OkhttpDownloader> downloads = new ArrayList<>();
    private volatile DownloadListener listener;
    private volatile Config config = new Config.Builder().build();
    private volatile ExecutorService executor;
    private SpeedChecker speedChecker;
    private volatile long downloadSize;
    private int running;
    /** Set once a task of the current batch started; the batch's end is reported once. */
    private boolean batchActive;
    /** Tasks of the current batch that have ended. */
    private int batchDone;
    private boolean allOk = true;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Config.Builder newConfigBuilder() {
        return new Config.Builder();
    }

    public Config.Builder config() {
        return new Config.Builder();
    }

    /** Starts the service with this configuration; queued tasks start at once when autoStart. */
    synchronized void start(Config newConfig, boolean autoStart) {
        config = newConfig;
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Math.max(1, newConfig.threadCount));
            allOk = true;
            downloadedBytes.set(0);
            DownloadProgress.reset();
            batchDone = 0;
            speedChecker = new SpeedChecker(new SpeedReporter() {
                @Override
                public long getTotalBytes() {
                    return downloadedBytes.get();
                }

                @Override
                public void reportSpeed(long bytesPerSecond) {
                    DownloadManager.this.notifyAll(l -> l.onSpeed(bytesPerSecond, SpeedFormatter.format(bytesPerSecond)));
                }
            });
            speedChecker.start();
            notifyAll(DownloadListener2::onStart);
        }
        if (autoStart) {
            dispatch();
        }
    }

    public boolean isRunning() {
        return executor != null;
    }

    public boolean isServiceRunning() {
        return isRunning();
    }

    public synchronized void addCallback(DownloadListener2 callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
            if (isRunning()) {
                sessionCallbacks.add(callback);
            }
        }
    }

    public void removeCallback(DownloadListener2 callback) {
        callbacks.remove(callback);
    }

    public void setListener(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    /** The session's total size in bytes, reported with the progress. */
    public void setDownloadSize(long size) {
        downloadSize = size;
    }

    /** Sets the session's tasks: they replace the queue, so a stopped session's tasks do not run in this one. */
    public void setDownloadList(Collection<TaskInfo> list) {
        tasks.clear();
        addTasks(list);
    }

    public void addTasks(Collection<TaskInfo> list) {
        if (list == null) {
            return;
        }
        for (TaskInfo task : list) {
            if (task != null && !tasks.contains(task)) {
                task.setStatus(DownloadState.NORMAL);
                tasks.add(task);
            }
        }
        if (isRunning()) {
            dispatch();
        }
    }

    /** Moves the waiting task saved under this file name to the front of the queue. */
    public synchronized void downloadFirst(String fileName) {
        for (TaskInfo task : tasks) {
            if (fileName != null && fileName.equals(task.getFileName())) {
                tasks.remove(task);
                tasks.add(0, task);
                break;
            }
        }
        dispatch();
    }

    /** The tasks not finished yet. */
    public List<TaskInfo> getTaskList() {
        return new ArrayList<>(tasks);
    }

    /** Stops the service: running downloads are cancelled, the queue is kept (for a start(true); a new session's list replaces it), the session's own callbacks are forgotten. */
    public void stop() {
        ExecutorService old;
        synchronized (this) {
            old = executor;
            executor = null;
            running = 0;
            callbacks.removeAll(sessionCallbacks);
            sessionCallbacks.clear();
            for (OkhttpDownloader download : downloads) {
                download.cancel();
            }
            while (!downloads.isEmpty()) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        if (old == null) {
            return;
        }
        speedChecker.release();
        for (TaskInfo task : tasks) {
            if (task.getStatus() == DownloadState.DOWNING) {
                task.setCancelled(true);
                task.setStatus(DownloadState.NORMAL);
            }
        }
        old.shutdownNow();
        DownloadListener current = listener;
        if (current != null) {
            main.post(current::onStop);
        }
    }

    public void stopService() {
        stop();
    }

    /** Stops the service and drops every task. */
    public void stopAll() {
        stop();
        tasks.clear();
    }

    /** Stops everything and forgets the listeners. */
    public void shutdown() {
        stopAll();
        callbacks.clear();
        listener = null;
    }

    private synchronized void dispatch() {
        if (executor == null) {
            return;
        }
        for (TaskInfo task : tasks) {
            if (running >= Math.max(1, config.threadCount)) {
                return;
            }
            if (task.getStatus() == DownloadState.NORMAL) {
                task.setStatus(DownloadState.DOWNING);
                task.setCancelled(false);
                running++;
                if (!batchActive) {
                    DownloadProgress.reset();
                    batchDone = 0;
                }
                batchActive = true;
                ExecutorService pool = executor;
                pool.execute(() -> run(task, pool));
            }
        }
        if (running == 0 && batchActive) {
            batchActive = false;
            boolean ok = allOk;
            allOk = true;
            // a batch with a failed task ends in that task's failure, not in completion (as SliceDownloadManager reports it)
            if (ok) {
                notifyAll(DownloadListener2::onAllComplete);
                notifyAll(l -> l.onResult(ok));
            }
            DownloadListener current = listener;
            if (current != null) {
                main.post(() -> current.onComplete(ok));
            }
        }
    }

    private void run(TaskInfo task, ExecutorService pool) {
        boolean ok = process(task, pool);
        synchronized (this) {
            if (executor != pool) {
                if (ok) {
                    tasks.remove(task);
                }
                return;
            }
            running--;
            tasks.remove(task);
            allOk &= ok;
            batchDone++;
            DownloadProgress.removeProgress(String.valueOf(task.getTaskNum()), batchDone + tasks.size(), batchDone);
        }
        dispatch();
    }

    /** Downloads (trying each URL with retries), verifies and unpacks one task for the session of pool, until that session stops; true on success. */
    private boolean process(TaskInfo task, ExecutorService pool) {
        notifyAll(pool, l -> l.onTaskStart(task));
        File target = new File(task.getDownPath());
        Exception failure = null;
        List<String> urls = task.getUrlList() == null || task.getUrlList().isEmpty()
                ? java.util.Collections.singletonList(task.getUrl()) : task.getUrlList();
        for (int u = 0; u < urls.size() && executor == pool; u++) {
            String url = urls.get(u);
            for (int attempt = 0; attempt <= config.retryCount && executor == pool; attempt++) {
                try {
                    fetch(task, url, pool);
                    failure = null;
                    break;
                } catch (IOException e) {
                    failure = e;
                    LOGGER.e("download", "failed " + url + " attempt " + attempt + ": " + e);
                }
            }
            if (failure == null) {
                break;
            }
            if (u + 1 < urls.size()) {
                String next = urls.get(u + 1);
                notifyAll(pool, l -> l.onCdnSwitch(url, next));
            }
        }
        if (executor != pool) {
            notifyAll(pool, l -> l.onCancel(task));
            return false;
        }
        if (failure != null) {
            task.setStatus(DownloadState.DOWN_FAIL);
            Exception error = failure;
            notifyAll(pool, l -> l.onTaskFailed(task, error));
            return false;
        }
        task.setStatus(DownloadState.DOWNED);
        if (isZip(target)) {
            notifyAll(pool, l -> l.onUnzipStart(task));
            try {
                unzip(target, new File(task.getUnzipPath()));
                task.setUnzipStatus(1);
            } catch (IOException e) {
                task.setStatus(DownloadState.UNZIP_FAIL);
                notifyAll(pool, l -> l.onTaskError(task, e));
                return false;
            }
        }
        task.setStatus(DownloadState.COMPLETE);
        notifyAll(pool, l -> l.onTaskComplete(task));
        return true;
    }

    /** One try of one URL by the downloader: it resumes the temp file beside the target, checks its MD5 and renames it. */
    private void fetch(TaskInfo task, String url, ExecutorService pool) throws IOException {
        task.setUrl(url);
        File temp = new File(task.getFilePath() + ".tmp");
        temp.getAbsoluteFile().getParentFile().mkdirs();
        if (!config.resume) {
            FileUtil.delete(temp);
        }
        // the downloader resumes one byte before the end of the temp file: bytes before that count as fetched already
        long[] counted = {Math.max(0, temp.length() - 1)};
        OkhttpDownloader downloader = new OkhttpDownloader(task);
        Exception[] failure = new Exception[1];
        int[] lastPercent = {-1};
        downloader.setCallback(new BaseDownloader.Callback() {
            @Override
            public void onStart() {
                // a stop() between downloads.add and start() had its cancel undone by start(): cancel again before the call is made
                if (executor != pool) {
                    downloader.cancel();
                }
            }

            @Override
            public void onProgress(long length, long done, int percent) {
                if (executor != pool) {
                    downloader.cancel();
                    return;
                }
                long total = downloadedBytes.addAndGet(Math.max(0, done - counted[0]));
                counted[0] = done;
                if (percent != lastPercent[0]) {
                    lastPercent[0] = percent;
                    synchronized (DownloadManager.this) {
                        int batch = batchProgress(task, percent);
                        DownloadManager.this.notifyAll(pool, l -> l.onProgress(null, batch));
                    }
                    DownloadManager.this.notifyAll(pool, l -> l.onDownloadedSize(total, String.valueOf(downloadSize)));
                }
            }

            @Override
            public void onComplete(long size, BaseDownloader.Result result) {
            }

            @Override
            public void onError(Exception e) {
                failure[0] = e;
            }

            @Override
            public void onCancelled() {
                failure[0] = new IOException("cancelled");
            }
        });
        synchronized (this) {
            if (executor != pool) {
                throw new IOException("stopped");
            }
            downloads.add(downloader);
        }
        try {
            downloader.start();
        } finally {
            synchronized (this) {
                downloads.remove(downloader);
                notifyAll();
            }
        }
        if (failure[0] != null) {
            throw new IOException(failure[0]);
        }
    }

    /** The batch's progress, 0..100, as {@link DownloadProgress} counts it: its ended tasks and each running task's percent. */
    private synchronized int batchProgress(TaskInfo task, int percent) {
        DownloadProgress.recordProgress(String.valueOf(task.getTaskNum()), percent, batchDone + tasks.size(), batchDone);
        return Math.round(DownloadProgress.computeProgress() * 100);
    }

    private static boolean isZip(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return in.read() == 'P' && in.read() == 'K' && in.read() == 3 && in.read() == 4;
        } catch (IOException e) {
            return false;
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[16 * 1024];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private interface Event {
        void send(DownloadListener2 listener);
    }

    /** Hands an event of the session running now to the listeners. */
    private void notifyAll(Event event) {
        notifyAll(executor, event);
    }

    /** Hands the event of this session (a run's own pool) to the listeners on the main thread, unless the session was stopped meanwhile. */
    private void notifyAll(ExecutorService session, Event event) {
        main.post(() -> {
            if (session != null && executor != session) {
                return;
            }
            for (DownloadListener2 callback : callbacks) {
                event.send(callback);
            }
        });
    }

    /** The service's settings; {@link #init}/{@link #start} apply them and start the service. */
    public static final class Config {
        final int threadCount;
        final int retryCount;
        final boolean resume;

        private Config(Builder builder) {
            threadCount = builder.threadCount;
            retryCount = builder.retryCount;
            resume = builder.resume;
        }

        public void init(boolean autoStart) {
            DownloadManager.getInstance().start(this, autoStart);
        }

        public void start(boolean autoStart) {
            init(autoStart);
        }

        /**
         * Collects the settings. The service uses the thread count, retry count and resume switch
         * (on unless turned off); the other switches (timeout, expiry, notification, network, https,
         * CDN, priority) are kept for callers that set them and have no effect here.
         */
        public static final class Builder {
            private int threadCount = 3;
            private int retryCount = 3;
            private boolean resume = true;

            public Builder setThreadCount(int count) {
                threadCount = count;
                return this;
            }

            public Builder setConcurrency(int count) {
                return setThreadCount(count);
            }

            public Builder setCorePoolSize(int count) {
                return setThreadCount(count);
            }

            public Builder setMaxPoolSize(int count) {
                threadCount = Math.max(threadCount, count);
                return this;
            }

            public Builder setMaxTaskCount(int count) {
                return this;
            }

            public Builder setRetryCount(int count) {
                retryCount = count;
                return this;
            }

            public Builder setMaxRetry(int count) {
                return setRetryCount(count);
            }

            public Builder setConnectRetryCount(int count) {
                return setRetryCount(count);
            }

            public Builder setTimeout(int seconds) {
                return this;
            }

            public Builder setExpireTime(long millis) {
                return this;
            }

            public Builder setExpireMillis(long millis) {
                return this;
            }

            public Builder setPriority(int priority) {
                return this;
            }

            public Builder setRetryEnabled(boolean enabled) {
                if (!enabled) {
                    retryCount = 0;
                }
                return this;
            }

            public Builder setAutoRetry(boolean enabled) {
                return this;
            }

            public Builder setBreakpointEnabled(boolean enabled) {
                resume = enabled;
                return this;
            }

            public Builder setResume(boolean enabled) {
                return setBreakpointEnabled(enabled);
            }

            public Builder setHttpsEnabled(boolean enabled) {
                return this;
            }

            public Builder setCdnEnabled(boolean enabled) {
                return this;
            }

            public Builder setNotifyEnabled(boolean enabled) {
                return this;
            }

            public Builder setMobileNetAllowed(boolean allowed) {
                return this;
            }

            public Builder setAutoStart(boolean autoStart) {
                return this;
            }

            public Builder setKeepAlive(boolean keepAlive) {
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
