package com.dradenor.yk.camera;

/** How the camera preview is used: a full camera page, or a capture opened for a web page. */
public enum CameraMode {
    NORMAL,
    WEBVIEW
}
