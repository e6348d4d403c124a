package com.dradenor.yike.mvp.commoninteract.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Closes the keyboard popup when the soft keyboard goes away (e.g. the back key hid it): it watches
 * the activity's visible height and calls the callback once the keyboard, after being shown, hides.
 */
public class KeyBoardDismissHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View decorView;
    private KeyBoardDismissCallback callback;
    private boolean keyboardShown;

    public KeyBoardDismissHelper(Activity activity, KeyBoardDismissCallback callback) {
        this.callback = callback;
        this.decorView = activity == null ? null : activity.getWindow().getDecorView();
        if (decorView != null) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (decorView == null || callback == null) {
            return;
        }
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int hidden = decorView.getRootView().getHeight() - visible.bottom;
        boolean shown = hidden > decorView.getRootView().getHeight() / 4;
        if (keyboardShown && !shown) {
            callback.dismiss();
        }
        keyboardShown = shown;
    }

    public void release() {
        callback = null;
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface KeyBoardDismissCallback {
        void dismiss();
    }
}
