package com.syronix.down.control.observer;

/** Source and sink of the download speed the speed checker samples. */
public interface SpeedReporter {
    /** Bytes downloaded so far. */
    long getTotalBytes();

    /** Bytes per second, or -1 for an implausible sample. */
    void reportSpeed(long bytesPerSecond);
}
