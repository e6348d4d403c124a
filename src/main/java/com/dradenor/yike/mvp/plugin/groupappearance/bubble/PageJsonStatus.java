package com.dradenor.yike.mvp.plugin.groupappearance.bubble;

/**
 * Whether chat bubbles of the group show are held back (a page over the room asks for it).
 */
public final class PageJsonStatus {
    private static volatile boolean blocked;

    private PageJsonStatus() {
    }

    public static boolean isBlocked() {
        return blocked;
    }
}
