package com.dradenor.yike.mvp.plugin.ppt.capture.callback;

import android.graphics.Bitmap;

/**
 * Receives the outcome of a capture.
 */
public interface CaptureCallback {

    /**
     * Optional hook: the default ignores errors, so implementers override it only if needed.
     */
    default void onCaptureError(String error) {
    }

    void onCaptureBitmap(Bitmap bitmap);

    /** Same as {@link #onCaptureBitmap(Bitmap)}. */
    default void onSuccess(Bitmap bitmap) {
        onCaptureBitmap(bitmap);
    }

    /** The capture failed (same as {@link #onCapture()}, the failure report). */
    default void onError() {
        onCapture();
    }

    void onCapture();
}
