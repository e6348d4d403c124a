package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening and closing, from how much of the
 * window the keyboard covers, and tells the listener.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        /**
         * @param keyboardSize height the keyboard covers, less the navigation bar
         * @param realSize     height the keyboard covers of the whole window
         */
        void onKeyboardChange(boolean open, int keyboardSize, int realSize);
    }

    /** Keyboard watching is off where the window does not resize for it. */
    private static boolean disabled;

    private final View rootView;
    private final KeyboardListener listener;
    private final Rect visible = new Rect();
    private boolean open;

    public KeyboardHelper(Activity activity, KeyboardListener listener) {
        this.rootView = activity.getWindow().getDecorView();
        this.listener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static boolean isDisabled() {
        return disabled;
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getHeight();
        if (rootHeight <= 0) {
            return;
        }
        int realSize = Math.max(0, rootHeight - visible.bottom);
        int navigationBar = rootView.getRootWindowInsets() == null ? 0
                : rootView.getRootWindowInsets().getStableInsetBottom();
        int keyboardSize = Math.max(0, realSize - navigationBar);
        // a quarter of the window covered counts as the keyboard, less is a bar
        boolean nowOpen = realSize > rootHeight / 4;
        if (nowOpen != open) {
            open = nowOpen;
            if (listener != null) {
                listener.onKeyboardChange(nowOpen, keyboardSize, realSize);
            }
        }
    }

    public void release() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
