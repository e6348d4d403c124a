package com.dradenor.yike.mvp.plugin.oralvideorecord.dialog;

/**
 * Answers of a {@link ConfirmDialog}: the left button cancels, the right one confirms. A listener
 * overrides either the button pair ({@link #onCancel}, {@link #onConfirm}) or the click pair
 * ({@link #onCancelClick}, {@link #onCloseClick}).
 */
public abstract class ConfirmDialogListener {
    /** Left button, or the dialog was cancelled. */
    public void onCancel() {
        onCancelClick();
    }

    /** Right button. */
    public void onConfirm() {
        onCloseClick();
    }

    public void onCancelClick() {
    }

    /** Right button: the dialog closes with the action confirmed. */
    public void onCloseClick() {
    }
}
