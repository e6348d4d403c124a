/*
 * Shows a non-cancelable confirm dialog on an attached activity and forwards its two buttons to a
 * listener. The caller calls attach and setContent before show, and setListener at any time,
 * because each button reads the listener field when it is clicked. Only one dialog is held: show
 * and dismiss both drop the previous one. release clears the listener and the activity, so show
 * does nothing until attach is called again.
 */
package com.syronix.airclass.resourcedown;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.syronix.airclass.resourcedown.core.download.task.DownloadController;

/**
 * The confirm dialog of the download screen (for example "really leave?").
 */
public class DownloadDialog {

    private Activity activity;
    private String message;
    private String title;
    private String confirmText;
    private String cancelText;
    private DownloadController.DialogListener listener;
    private AlertDialog dialog;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void setContent(String message, String title, String confirmText, String cancelText) {
        this.message = message;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    public void setListener(DownloadController.DialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        // No dialog is built without a live activity; a finishing one would make the builder fail
        // to show.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closes a dialog already on screen so repeated show calls never stack two dialogs.
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(confirmText, (d, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(cancelText, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
        // An empty or null title leaves the dialog with the message only.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        dialog = builder.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already closed, so isShowing stays false afterwards.
        dialog = null;
    }

    public void release() {
        dismiss();
        listener = null;
        activity = null;
    }
}
