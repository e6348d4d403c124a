/* Stand-in for the camera video recorder engine (not rebuilt): its result callbacks. */
package com.syronix.player.recorder;

public interface RecorderCallback {
    void onInitRecorderSDKResult(int code, String message);

    void onFirstFrameReceive(int code, String message);

    void onStartRecordResult(int code, String message);

    void onCameraOpenError(String message);

    void onStopRecordResult(int code, String message, String path);
}
