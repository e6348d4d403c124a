/*
 * Saves the window's system UI flags on construction and replaces them with the immersive set,
 * then restores the saved flags on release if the activity is not destroyed. Release also drops
 * both references, so a second release leaves the window alone.
 */
package com.baidu.homework.livecommon.helper;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.syronix.widget.CacheHybridWebView;

/**
 * Keeps a landscape web page full screen: the system bars stay hidden while the page shows and
 * come back on {@link #release()}.
 */
public class LandscapeWebViewHelper {
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

    private Activity activity;
    private CacheHybridWebView webView;
    /**
     * Read before the immersive flags are applied, so release restores exactly those.
     */
    private final int previousFlags;

    public LandscapeWebViewHelper(Activity activity, CacheHybridWebView webView) {
        this.activity = activity;
        this.webView = webView;
        Window window = activity.getWindow();
        previousFlags = window.getDecorView().getSystemUiVisibility();
        window.getDecorView().setSystemUiVisibility(IMMERSIVE);
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    public void release() {
        if (activity != null && !activity.isDestroyed()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(previousFlags);
        }
        activity = null;
        webView = null;
    }
}
