package com.dradenor.yk.camera.wrapper;

/** Told when the in-class note camera page shows or hides its camera and when it lets it go. */
public interface CameraPageListener {
    void onCameraStateChanged(boolean cameraOpen);

    void onCameraReleased();
}
