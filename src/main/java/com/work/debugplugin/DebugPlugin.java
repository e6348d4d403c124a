package com.work.debugplugin;

import android.app.Activity;
import android.view.View;

import com.work.debugplugin.page.DebugFloatPage;

import java.lang.ref.WeakReference;

/**
 * The in-app debug tools: once enabled, a floating button on the current activity opens the debug
 * pages. It knows the current activity, the web view under inspection and the room's debug config.
 */
public final class DebugPlugin {
    private static final DebugPlugin INSTANCE = new DebugPlugin();

    private final PageManager pageManager = new PageManager();
    private volatile boolean enabled;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private WeakReference<View> webViewRef = new WeakReference<>(null);
    private Object config;
    private DebugFloatPage floatPage;

    private DebugPlugin() {
    }

    public static DebugPlugin getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            removeFloatPage();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Puts the debug button on {@code activity} when the tools are enabled. */
    public void show(Activity activity) {
        attachActivity(activity);
        if (!enabled || activity == null || floatPage != null) {
            return;
        }
        floatPage = new DebugFloatPage(activity);
        floatPage.createView();
    }

    public void attachActivity(Activity activity) {
        if (activityRef.get() != activity) {
            removeFloatPage();
        }
        activityRef = new WeakReference<>(activity);
    }

    public void detachActivity() {
        removeFloatPage();
        activityRef = new WeakReference<>(null);
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public void onResume(Activity activity) {
        show(activity);
    }

    public void onPause() {
        detachActivity();
    }

    /** A room's debug config (signals, ids, jump handlers) for {@code activity}. */
    public void attach(Activity activity, Object debugConfig) {
        config = debugConfig;
        show(activity);
    }

    public Object getConfig() {
        return config;
    }

    /** The web view the debug pages inspect. */
    public void attach(View webView) {
        attachWebView(webView);
    }

    public void attachWebView(View webView) {
        webViewRef = new WeakReference<>(webView);
    }

    public View getWebView() {
        return webViewRef.get();
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    private void removeFloatPage() {
        if (floatPage != null) {
            floatPage.release();
            floatPage = null;
        }
    }

    /** Whether the debug page is open; each toggle of the page flips it. */
    public static final class PageManager {
        private boolean pageOpen;

        public void onPageToggled() {
            pageOpen = !pageOpen;
        }
    }
}
