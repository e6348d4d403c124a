package com.baidu.homework.livecommon.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a web page's input above the soft keyboard: the page says how tall the area it keeps free
 * at the bottom is (the cover height); while adjusting is on and the keyboard is taller than that,
 * the page view is moved up by the difference, and moved back when the keyboard goes.
 */
public class KeyboardHeightHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private final View pageView;
    private int coverHeight;
    private boolean adjust = true;
    private int keyboardHeight;

    public KeyboardHeightHelper(Activity activity, View pageView) {
        this.pageView = pageView;
        this.rootView = activity == null ? null : activity.getWindow().getDecorView();
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = Math.max(0, coverHeight);
        apply();
    }

    public void setAdjust(boolean adjust) {
        this.adjust = adjust;
        apply();
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getRootView().getHeight() - visible.bottom;
        int height = hidden > rootView.getRootView().getHeight() / 5 ? hidden : 0;
        if (height != keyboardHeight) {
            keyboardHeight = height;
            apply();
        }
    }

    private void apply() {
        if (pageView == null) {
            return;
        }
        int shift = adjust && keyboardHeight > coverHeight ? keyboardHeight - coverHeight : 0;
        pageView.setTranslationY(-shift);
    }

    public void release() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        if (pageView != null) {
            pageView.setTranslationY(0);
        }
    }
}
