/*
 * Registers a global layout listener on the activity's decor view and, on each layout, measures
 * how far the visible window frame stops above the root view's bottom, passing that height to the
 * bar only when it changed. register and unregister are meant to be paired; the registered flag
 * makes repeated calls harmless.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.syronix.airclass.live.plugin.danmu.danmuplugin.CheckOrderStatus;

/**
 * Watches the soft keyboard's height while the danmaku edit bar is open and tells the bar.
 */
public class KeyboardUtil {

    private final Activity activity;
    private final CheckOrderStatus bar;
    /**
     * Held in a field so unregister removes the same listener instance; a fresh method reference
     * would not match it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayout;
    private boolean registered;
    /**
     * Starts at -1 so the first layout always reports, even a height of 0.
     */
    private int lastHeight = -1;

    public KeyboardUtil(Activity activity, CheckOrderStatus bar) {
        this.activity = activity;
        this.bar = bar;
    }

    private View decor() {
        return activity == null || activity.getWindow() == null ? null : activity.getWindow().getDecorView();
    }

    public void register() {
        View decor = decor();
        if (decor != null && !registered) {
            decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            registered = true;
        }
    }

    public void unregister() {
        View decor = decor();
        if (decor != null && registered) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        registered = false;
    }

    private void onLayout() {
        View decor = decor();
        if (decor == null) {
            return;
        }
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight() - visible.bottom;
        if (height != lastHeight) {
            lastHeight = height;
            if (bar != null) {
                bar.onKeyboardHeight(height);
            }
        }
    }
}
