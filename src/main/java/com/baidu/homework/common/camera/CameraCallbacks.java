package com.baidu.homework.common.camera;

/**
 * What the camera preview tells its screen.
 */
public final class CameraCallbacks {
    private CameraCallbacks() {
    }

    public interface FocusCallback {
        void onFocusStart(boolean manual, float x, float y);

        void onFocusResult(float x, float y, boolean success);

        void onFocusFailed();

        void onFocusIndicatorHidden();

        void showFocusAnimation();
    }

    public interface PictureTakenCallback {
        /** The picture was written to the photo path. */
        void onPictureTaken();

        void onNoSdCard();
    }

    public interface CameraStatusCallback {
        void onPreviewReady();

        void onCameraOpenFailed(String error);
    }

    /** What the preview sees: whether the scene is bright enough. */
    public interface CameraPreviewCallback {
        void onLightChanged(boolean isLight);
    }

    public interface PhoneLevelCallback {
        void onPhoneTilt(float tiltX, float tiltY, float tiltZ);
    }
}
