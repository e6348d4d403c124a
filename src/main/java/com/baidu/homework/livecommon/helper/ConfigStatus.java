package com.baidu.homework.livecommon.helper;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.view.View;

/**
 * Keeps a web page laid out for the screen: when the configuration (orientation, size) of the
 * page's activity changes, the web view is laid out again; {@link #release()} stops it.
 */
public class ConfigStatus {
    private Activity activity;
    private View webView;
    private int orientation;
    private final ComponentCallbacks callbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (newConfig.orientation != orientation && webView != null) {
                orientation = newConfig.orientation;
                webView.requestLayout();
            }
        }

        @Override
        public void onLowMemory() {
        }
    };

    public ConfigStatus(Activity activity, View webView) {
        this.activity = activity;
        this.webView = webView;
        if (activity != null) {
            orientation = activity.getResources().getConfiguration().orientation;
            activity.registerComponentCallbacks(callbacks);
        }
    }

    public void release() {
        if (activity != null) {
            activity.unregisterComponentCallbacks(callbacks);
        }
        activity = null;
        webView = null;
    }
}
