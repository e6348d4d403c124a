/*
 * Builds and shows an AlertDialog from texts set beforehand. The left button and any cancel go to
 * the listener's onCancel, and the right button goes to onConfirm. Setters only store values;
 * nothing reaches the screen until show, which creates a fresh dialog each time. release dismisses
 * the dialog and drops the activity, dialog and listener, after which show does nothing until an
 * activity is set again.
 */
package com.dradenor.yike.mvp.plugin.oralvideorecord.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

/**
 * A message, under an optional title, with up to two buttons (an empty text hides its button).
 * Left cancels, right confirms; the answer goes to the {@link ConfirmDialogListener}.
 */
public class ConfirmDialog {
    private Activity activity;
    private String title;
    private String message;
    private String leftText;
    private String rightText;
    private boolean cancelable = true;
    private ConfirmDialogListener listener;
    private AlertDialog dialog;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void attachActivity(Activity activity) {
        setActivity(activity);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * setText, setParams and setMessage all forward here. An empty or null button text hides that
     * button, so setTexts(msg, "", "OK") shows only the right one.
     */
    public void setTexts(String message, String leftText, String rightText) {
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setText(String message, String leftText, String rightText) {
        setTexts(message, leftText, rightText);
    }

    public void setParams(String message, String leftText, String rightText) {
        setTexts(message, leftText, rightText);
    }

    public void setMessage(String message, String leftText, String rightText) {
        setTexts(message, leftText, rightText);
    }

    /**
     * When false, Back and outside taps cannot cancel, so onCancel then comes only from the left
     * button.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Returns silently while a dialog is up, so texts changed meanwhile appear only after it
        // is dismissed and shown again.
        if (activity == null || activity.isFinishing() || isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setOnCancelListener(d -> {
                    // The listener field is read at click time, so one set after show still gets
                    // the answer, and after release the click is ignored.
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
        if (!TextUtils.isEmpty(leftText)) {
            builder.setNegativeButton(leftText, (d, which) -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, (d, which) -> {
                if (listener != null) {
                    listener.onConfirm();
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /** Closes the dialog and lets go of the activity and the listener. */
    public void release() {
        dismiss();
        dialog = null;
        listener = null;
        activity = null;
    }
}
