/*
 * Extended by EvaluateListener and FullEvaluateListener; EvaluateListener's defaults forward each
 * of these to a recorder-side method.
 */
package com.dradenor.voice.v1.evaluate.core.callback;

/**
 * 进度回调: start volume status audio complete
 **/
public interface ProgressListener {

    void onStart();

    void onVolume(int mVolume);

    void onStatus(int type, String message);

    void onAudio(int type, byte[] audioData);

    void onComplete(boolean isForOnce);
}
