/*
 * Holds the download engine's settings in one shared instance that is read through getters. The
 * thread count is the only field with a setter, and it never drops below one: 0 or -3 becomes 1.
 * The other fields keep their initial values.
 */
package com.syronix.down.control.config;

/** Settings of the download engine. */
public final class TaskConfig {
    private static final TaskConfig INSTANCE = new TaskConfig();

    /**
     * Defaults to 2, and the dispatcher compares its running tasks against this count.
     */
    private int threadCount = 2;
    private int maxDownErrorRetries = 3;
    private int maxUnzipErrorRetries = 2;
    private long retryIntervalMs = 1000L;
    private boolean stopAllOnDownFail;
    private boolean stopAllOnUnzipFail;
    private boolean autoRelease = true;

    private TaskConfig() {
    }

    public static TaskConfig getInstance() {
        return INSTANCE;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = Math.max(1, threadCount);
    }

    public int getMaxDownErrorRetries() {
        return maxDownErrorRetries;
    }

    public int getMaxUnzipErrorRetries() {
        return maxUnzipErrorRetries;
    }

    public long getRetryIntervalMs() {
        return retryIntervalMs;
    }

    public boolean isStopAllOnDownFail() {
        return stopAllOnDownFail;
    }

    public boolean isStopAllOnUnzipFail() {
        return stopAllOnUnzipFail;
    }

    public boolean isAutoRelease() {
        return autoRelease;
    }
}
