package com.work.debugplugin;

import android.app.Activity;
import android.view.View;

/**
 * Entry the app pages use to hand their web view and activity to the in-app debug tools; it hands
 * on to {@link DebugPlugin}. Does nothing visible while the tools are disabled.
 */
public final class DebugPluginManager {
    private static final DebugPluginManager INSTANCE = new DebugPluginManager();

    private DebugPluginManager() {
    }

    public static DebugPluginManager getInstance() {
        return INSTANCE;
    }

    public void attachWebView(View webView) {
        DebugPlugin.getInstance().attachWebView(webView);
    }

    public void attachActivity(Activity activity) {
        DebugPlugin.getInstance().attachActivity(activity);
    }

    public void detach() {
        DebugPlugin.getInstance().detachActivity();
    }

    public boolean isEnabled() {
        return DebugPlugin.getInstance().isEnabled();
    }
}
