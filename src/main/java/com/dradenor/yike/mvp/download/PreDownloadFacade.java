/*
 * Picks the preload controller: while the guard-download switch reports open it returns the slice
 * download manager singleton, and otherwise the resource preload manager singleton.
 */
package com.dradenor.yike.mvp.download;

import com.syronix.guarddownloader.GuardDownloadSwitch;
import com.dradenor.yike.mvp.resourcedown.preload.ResourcePreloadManager;

public class PreDownloadFacade {
    public static PreDownloadController getController() {
        if (isInLiveRoom()) {
            return SliceDownloadManager.getInstance();
        }

        return ResourcePreloadManager.getInstance();
    }

    public static boolean isInLiveRoom() {
        return GuardDownloadSwitch.isOpen();
    }
}
