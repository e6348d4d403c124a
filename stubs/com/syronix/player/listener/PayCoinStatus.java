/* Stand-in for the stream player engine (not rebuilt): every event the engine reports about its streams; a listener overrides the ones it needs. */
package com.syronix.player.listener;

import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

public interface PayCoinStatus {
    // raw stream events
    default void onConnected() {}
    default void onError(int code, String message) {}
    default void onStreamAdded(String streamId) {}
    default void onStreamStateChanged(String streamId, int state) {}
    default void onStreamRemoved(String streamId) {}
    default void onErrorWithExtra(int code, String streamId, int extra) {}
    default void onDisconnected() {}
    default void onStreamMessage(String streamId, long sigNo, String message) {}
    default void onFirstVideoFrame(String streamId) {}
    default void onFirstAudioFrame(String streamId) {}
    default void onVideoStalled(String streamId) {}
    default void onVideoResumed(String streamId) {}
    default void onReconnecting() {}
    default void onReconnected() {}
    default void onPlayCompleted() {}
    default void onWarning(int code, String message) {}
    default void onBufferingStart() {}
    default void onBufferingEnd() {}
    default void onPaused() {}
    default void onResumed() {}
    default void onDefinitionChanged(ZmsEngineStreamDefinition definition) {}
    default void onAudioStateChanged(int state, boolean local) {}
    default void onProgress(long position) {}
    default void onReleased() {}
    default void onNetworkQuality(int quality, String streamId) {}
    default void onRenderStart() {}
    default void onInfo(int what, String message) {}

    // room events
    default void onInitSuccess() {}
    default void onInitError(int code, String message) {}
    default void onReleaseSuccess() {}
    default void onPublishSuccess(String streamId) {}
    default void onPublishFailed(String streamId, int code) {}
    default void onMicPushSuccess() {}
    default void onMicPushFail(int code, String message) {}
    default void onMicHandSuccess() {}
    default void onMicHandFailed(int code, String message) {}
    default void onPlaySuccess(String streamId) {}
    default void onPlayFail(int code, String streamId, int extra) {}
    default void onFirstFrame(String streamId) {}
    default void onFirstFrameCaptured() {}
    default void onCameraOpenError() {}
    default void onCameraDisconnect() {}
    default void onSubscribe() {}
    default void onReload() {}
    default void netIsBadToast() {}
    default void onRemoteUserJoined(String streamId) {}
    default void onRemoteUserPublish(String streamId) {}
    default void onRemoteUserUnpublish(String streamId) {}
    default void onRemoteUserOffLine(String streamId) {}
    default void onAccMobileRxTip(long bytes) {}
    default void onMediaInfo(String streamId, long sigNo, String info) {}
    default void onInputStreamStartSwitchDefinition() {}
    default void onInputStreamEndSwitchDefinition() {}
    default void onInputStreamNeedSwitchDefinition() {}
    default void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition definition) {}
    default void onInputStreamPackReceivePerBytes(int bytes, boolean audio) {}
}
