/*
 * Declares the callback contracts that camera code uses to report back to its caller: start, stop
 * and toggle status, picture capture and saving, focus start and end, and readiness. None of them
 * holds state, since each implementer supplies the behaviour, and MarkerCallback declares no
 * methods at all.
 */
package com.dradenor.yk.camera;

public interface CameraCallbacks {
    interface MarkerCallback {
    }

    interface OnCameraActionListener {
        void onResult(String result);

        void onStart();

        void onStop();

        void onToggle(boolean on);
    }

    interface OnCaptureListener {
        void onCancel();

        void onCapture();

        void onSaved(String path);
    }

    interface OnFocusListener {
        void onFocus(float x, float y, float z);
    }

    interface OnFocusStateListener {
        void onFocusEnd(boolean success, float x, float y);

        void onFocusStart(float x, float y, boolean manual);

        void onReady();
    }

    interface PictureTakenCallback {
        void onSaved(String filePath);

        void onCapture();

        void onCancel();
    }

    interface CameraStatusCallback {
        void onStart();

        void onStop();

        void onResult(String errorMessage);

        void onToggle(boolean isLow);
    }

    interface FocusCallback {
        /**
         * The two methods order their arguments differently: onFocusStart takes the success flag
         * first and onFocusEnd takes it last.
         */
        void onFocusStart(boolean isSuccess, float focusX, float focusY);

        void onFocusEnd(float focusX, float focusY, boolean isSuccess);

        void onFocusCancel();
    }
}
