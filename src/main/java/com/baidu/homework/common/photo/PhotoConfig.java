package com.baidu.homework.common.photo;

/**
 * Where a system-camera or picker result is meant for.
 */
public final class PhotoConfig {
    private PhotoConfig() {
    }

    public enum PhotoMode {
        /** A web page's file chooser. */
        WEBVIEW
    }
}
