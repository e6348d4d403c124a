/*
 * Shows short toasts and OK/cancel confirm dialogs on the activity the caller passes in for the
 * hybrid pages; each call stands alone and no state is kept between calls.
 */
package com.baidu.homework.router.provider;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.syronix.export.DialogProvider;

/**
 * Toasts and confirm dialogs of the hybrid pages.
 */
public class LiveDialogProvider implements DialogProvider {
    @Override
    public void showToast(Activity activity, String message) {
        // A null activity or message drops the toast silently instead of throwing.
        if (activity != null && message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showConfirm(Activity activity, String title, String message, Runnable onConfirm) {
        // A finishing activity cannot host a new dialog window, so the request is dropped and
        // onConfirm never runs.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Cancel has no listener, so only OK reaches onConfirm; with a null onConfirm,
                    // OK just closes the dialog.
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
