package com.dradenor.yike.screen.status;

/**
 * Screen state of the three-screen room that the more-menu reads: downloadProgress 1 means the
 * room is shown in landscape; downloadStatus is the index of the clarity being played.
 */
public final class ScreenStatus {
    public static int downloadProgress = 1;
    public static int downloadStatus = 0;

    private ScreenStatus() {
    }
}
