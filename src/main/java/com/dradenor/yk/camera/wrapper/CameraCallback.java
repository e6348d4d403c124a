/*
 * Page listener contract that adds a camera-release notification and a state change carrying an
 * open flag.
 */
package com.dradenor.yk.camera.wrapper;

public interface CameraCallback extends CameraPageListener {

  public void onCameraReleased();

  public void onCameraStateChanged(boolean cameraOpen);
}
