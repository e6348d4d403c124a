/*
 * Receives camera and microphone results as 1 or 0, plus the completion event.
 */
package com.dradenor.yike.mvp.plugin.permission.check;

public interface PermissionStateListener {

    void onCameraResult(int state);

    void onCheckFinished(boolean fromRequestPermission);

    void onMicResult(int state);

}
