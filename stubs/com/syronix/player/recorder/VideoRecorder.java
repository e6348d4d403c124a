/* Stand-in for the camera video recorder engine (not rebuilt): what a recorder does. */
package com.syronix.player.recorder;

import com.syronix.player.render.UnionRenderPreviewView;

public interface VideoRecorder {
    void setCallback(RecorderCallback callback);

    void setConfig(RecorderConfig config);

    void startPreview(UnionRenderPreviewView view);

    void stopPreview();

    void startRecord();

    void stopRecord();

    void stop();

    void release();

    /** Turns to the other (front or back) camera. */
    void switchCamera();
}
