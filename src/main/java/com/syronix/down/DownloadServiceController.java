/*
 * Wraps the download manager in one shared instance for the lesson pages. It relays the manager's
 * events to one listener and one callback, remembers the last manager config so a cancel can
 * restart the service, and can hold back the next task list by a one-shot delay on the main
 * thread. Settings are made on a ServiceConfig from getConfig(), whose start() builds and starts
 * the manager config. Task lists then arrive through startTasks(), and cancelAll() drops both
 * running work and delayed lists.
 */
package com.syronix.down;

import android.os.Handler;
import android.os.Looper;

import com.syronix.down.control.strategy.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The courseware download service as the lesson pages drive it: configured and started once,
 * then fed task lists (optionally after a delay), cancelled and restarted; runs on
 * {@link DownloadManager}. One listener and one callback hear its events.
 */
public final class DownloadServiceController {
    /**
     * Created eagerly, so the forwarder is registered with the download manager as soon as this
     * class is first used.
     */
    private static final DownloadServiceController INSTANCE = new DownloadServiceController();

    /**
     * Delayed task lists are posted here, and cancelAll() clears everything still queued on it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a listener set on one thread is seen by the forwarder when it reports on
     * another.
     */
    private volatile DownloadListener2 listener;
    private volatile DownLoadCallback callback;
    /**
     * The config last built by ServiceConfig.start(). It is null until then, and cancelAll()
     * restarts the service with it.
     */
    private volatile DownloadManager.Config lastConfig;
    /**
     * One-shot: startTasks() reads and resets it under this object's lock, so only the next
     * non-empty task list is delayed.
     */
    private long startDelay;

    private final DownloadListener2 forwarder = new DownloadListener2() {
        // Each volatile field is read once into a local, so a concurrent reset to null between the
        // check and the call cannot cause a NullPointerException. The listener hears each event
        // before the callback does.
        private void each(java.util.function.Consumer<DownloadListener2> event) {
            DownloadListener2 l = listener;
            if (l != null) {
                event.accept(l);
            }
            DownLoadCallback c = callback;
            if (c != null) {
                event.accept(c);
            }
        }

        @Override
        public void onStart() {
            each(DownloadListener2::onStart);
        }

        @Override
        public void onTaskStart(TaskInfo task) {
            each(l -> l.onTaskStart(task));
        }

        @Override
        public void onProgress(TaskInfo task, int progress) {
            each(l -> l.onProgress(task, progress));
        }

        @Override
        public void onDownloadedSize(long downloaded, String total) {
            each(l -> l.onDownloadedSize(downloaded, total));
        }

        @Override
        public void onSpeed(long bytesPerSecond, String readableSpeed) {
            each(l -> l.onSpeed(bytesPerSecond, readableSpeed));
        }

        @Override
        public void onStatistics(TaskInfo task) {
            each(l -> l.onStatistics(task));
        }

        @Override
        public void onTaskComplete(TaskInfo task) {
            each(l -> l.onTaskComplete(task));
        }

        @Override
        public void onTaskFailed(TaskInfo task, Exception error) {
            each(l -> l.onTaskFailed(task, error));
        }

        @Override
        public void onUnzipStart(TaskInfo task) {
            each(l -> l.onUnzipStart(task));
        }

        @Override
        public void onTaskError(TaskInfo task, Exception error) {
            each(l -> l.onTaskError(task, error));
        }

        @Override
        public void onCancel(TaskInfo task) {
            each(l -> l.onCancel(task));
        }

        @Override
        public void onCdnSwitch(String failedUrl, String nextUrl) {
            each(l -> l.onCdnSwitch(failedUrl, nextUrl));
        }

        @Override
        public void onReport(Map<String, String> params) {
            each(l -> l.onReport(params));
        }

        @Override
        public void onAllComplete() {
            each(DownloadListener2::onAllComplete);
        }

        @Override
        public void onResult(boolean success) {
            each(l -> l.onResult(success));
        }
    };

    /**
     * Registers the forwarder once for the instance's lifetime; start() registers it again after a
     * manager shutdown.
     */
    private DownloadServiceController() {
        DownloadManager.getInstance().addCallback(forwarder);
    }

    public static DownloadServiceController getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a fresh ServiceConfig holding the defaults on each call, so settings from an earlier
     * call are not carried over.
     */
    public ServiceConfig getConfig() {
        return new ServiceConfig();
    }

    public void setDownloadListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void setCallback(DownLoadCallback callback) {
        this.callback = callback;
    }

    public boolean isRunning() {
        return DownloadManager.getInstance().isRunning();
    }

    /** Delay before the next task list starts, in ms. */
    public synchronized void setStartDelay(long delayMs) {
        // Negative delays clamp to 0; for example, -500 becomes 0 and the next list starts at
        // once.
        startDelay = Math.max(0, delayMs);
    }

    public void startTasks(List<TaskInfo> tasks) {
        // Null or empty lists return before the delay is read, so a pending delay stays for the
        // next real list.
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        // Copied so that later changes to the caller's list do not reach the manager, above all
        // while a delayed post waits.
        final List<TaskInfo> copy = new ArrayList<>(tasks);
        long delay;
        // The delay is read and reset together, so two concurrent calls cannot both take the same
        // delay.
        synchronized (this) {
            delay = startDelay;
            startDelay = 0;
        }
        if (delay > 0) {
            // With a delay, the list is added on the main looper; without one, it is added on the
            // caller's thread.
            main.postDelayed(() -> DownloadManager.getInstance().addTasks(copy), delay);
        } else {
            DownloadManager.getInstance().addTasks(copy);
        }
    }

    /** Cancels and drops every task; a started service stays ready for the next list. */
    public void cancelAll() {
        // A null token removes every message and runnable on this handler, which drops any task
        // list that startTasks() has posted but not yet run.
        main.removeCallbacksAndMessages(null);
        // Captured before stopAll(), because only a service that was running beforehand is
        // restarted below.
        boolean wasRunning = isRunning();
        DownloadManager.getInstance().stopAll();
        DownloadManager.Config config = lastConfig;
        // Restarts with the remembered config, passing false so that queued tasks are not started
        // at once. This is skipped when start() was never called.
        if (wasRunning && config != null) {
            config.start(false);
        }
    }

    public void downloadFirst(String fileName) {
        DownloadManager.getInstance().downloadFirst(fileName);
    }

    /** The service settings; the service uses the download threads, retries and expiry. */
    public final class ServiceConfig {
        private int downloadRetryCount = 3;
        private int unzipRetryCount = 3;
        private int downloadThreadCount = 3;
        private int unzipThreadCount = 3;
        private long expireTime;
        private boolean checkNet;
        private boolean checkSpace;
        private boolean autoStop;
        private boolean needUnzip = true;

        /**
         * Setters store values as given with no range check and return this for chaining.
         */
        public ServiceConfig setDownloadRetryCount(int count) {
            downloadRetryCount = count;
            return this;
        }

        public ServiceConfig setUnzipRetryCount(int count) {
            unzipRetryCount = count;
            return this;
        }

        public ServiceConfig setDownloadThreadCount(int count) {
            downloadThreadCount = count;
            return this;
        }

        public ServiceConfig setUnzipThreadCount(int count) {
            unzipThreadCount = count;
            return this;
        }

        public ServiceConfig setExpireTime(long millis) {
            expireTime = millis;
            return this;
        }

        public ServiceConfig setCheckNet(boolean check) {
            checkNet = check;
            return this;
        }

        public ServiceConfig setCheckSpace(boolean check) {
            checkSpace = check;
            return this;
        }

        public ServiceConfig setAutoStop(boolean stop) {
            autoStop = stop;
            return this;
        }

        public ServiceConfig setNeedUnzip(boolean unzip) {
            needUnzip = unzip;
            return this;
        }

        /**
         * Returns this object unchanged; it only closes a setter chain before start().
         */
        public ServiceConfig build() {
            return this;
        }

        /** Starts the service with these settings; queued tasks start at once when asked. */
        public void start(boolean autoStart) {
            // The thread count is raised to at least 1 (for example, 0 becomes 1), while the retry
            // count and expiry pass through unchanged.
            DownloadManager.Config config = DownloadManager.getInstance().config()
                    .setThreadCount(Math.max(1, downloadThreadCount))
                    .setRetryCount(downloadRetryCount)
                    .setExpireTime(expireTime)
                    .build();
            // Saved before starting, so that cancelAll() can restart with the same settings.
            lastConfig = config;
            // A shut-down manager has forgotten its listeners: this service listens again.
            DownloadManager.getInstance().addCallback(forwarder);
            config.start(autoStart);
        }
    }
}
