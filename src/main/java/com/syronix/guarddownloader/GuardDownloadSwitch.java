package com.syronix.guarddownloader;

/** Whether lesson resources download through the guard downloader ({@link GuardDownloaderSwitch}). */
public final class GuardDownloadSwitch {
    private GuardDownloadSwitch() {
    }

    public static boolean isOpen() {
        return GuardDownloaderSwitch.isEnabled();
    }

    public static boolean isEnabled() {
        return GuardDownloaderSwitch.isEnabled();
    }
}
