package com.syronix.export;

import android.app.Activity;

/**
 * Dialogs and toasts of the hybrid pages.
 */
public interface DialogProvider {
    void showToast(Activity activity, String message);

    void showConfirm(Activity activity, String title, String message, Runnable onConfirm);
}
