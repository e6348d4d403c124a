/*
 * Stand-in for the camera video recorder engine (not rebuilt): there is no camera engine here,
 * so initialising answers an error code and recording never starts; the callbacks arrive on the
 * main thread as the engine's would.
 */
package com.syronix.player.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syronix.player.render.UnionRenderPreviewView;

public class VideoRecorderImpl implements VideoRecorder {
    public static final int ERROR_NO_ENGINE = -1;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecorderCallback callback;
    private RecorderConfig config;

    public VideoRecorderImpl(Context context) {
    }

    @Override
    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setConfig(RecorderConfig config) {
        this.config = config;
        RecorderCallback target = callback;
        if (target != null) {
            main.post(() -> target.onInitRecorderSDKResult(ERROR_NO_ENGINE, "no recorder engine"));
        }
    }

    @Override
    public void startPreview(UnionRenderPreviewView view) {
    }

    @Override
    public void stopPreview() {
    }

    @Override
    public void startRecord() {
        RecorderCallback target = callback;
        if (target != null) {
            main.post(() -> target.onStartRecordResult(ERROR_NO_ENGINE, "no recorder engine"));
        }
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
        callback = null;
    }
}
