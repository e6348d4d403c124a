package com.dradenor.yike.mvp.container.impl.stat;

/** Times of the container's life kept for its statistics (ms since the epoch, 0 when unset). */
public final class ContainerTimeRecord {
    /** When the student left the download page for the room. */
    public static volatile long exitTime;

    private ContainerTimeRecord() {
    }
}
