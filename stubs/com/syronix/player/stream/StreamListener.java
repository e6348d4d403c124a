/* Stand-in for the stream player engine (not rebuilt): the pull and push results under the names the stream side uses; each hands on from the engine's own event. */
package com.syronix.player.stream;

import com.syronix.player.engine.PlayerListener;

public interface StreamListener extends PlayerListener {
    default void onPlayEnd() {}
    default void onPlayFailure(int code, String message) {}
    default void onPulledStream(String streamId) {}
    default void onPullStreamFailed(int code, String streamId, int extra) {}
    default void onPulledVideoFirstFrame(String streamId) {}
    default void onPushedVideoFirstFrame(String streamId, int code) {}
    default void onSdkError(int code, String message) {}
    default void onPulledReceivedSei(String streamId, long sigNo, String sei) {}

    @Override
    default void onStreamAdded(String streamId) {
        onPulledStream(streamId);
    }

    @Override
    default void onErrorWithExtra(int code, String streamId, int extra) {
        onPullStreamFailed(code, streamId, extra);
        onPlayFailure(code, streamId);
    }

    @Override
    default void onFirstVideoFrame(String streamId) {
        onPulledVideoFirstFrame(streamId);
    }

    @Override
    default void onRenderStart() {
        onPlayEnd();
    }

    @Override
    default void onError(int code, String message) {
        onSdkError(code, message);
    }

    @Override
    default void onStreamMessage(String streamId, long sigNo, String message) {
        onPulledReceivedSei(streamId, sigNo, message);
    }
}
