package com.dradenor.yk.camera.wrapper;

/**
 * Listener for camera release and open-state changes.
 */
public interface CameraCallback {

  public void onCameraReleased();

  public void onCameraStateChanged(boolean cameraOpen);
}
