/*
 * Implements PlayerListener with an empty body for every callback, so a subclass or anonymous
 * class overrides just the player events it cares about. Being concrete, unlike
 * VideoEventListener, it can also be created as is wherever a listener that ignores every event is
 * wanted. It keeps no state.
 */
package com.dradenor.yike.mvp.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.player.listener.PlayerListener;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

public class VideoPlayerListenerAdapter implements PlayerListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onInitSuccess() {
    }

    @Override
    public void onSubscribe() {
    }

    @Override
    public void onReleaseSuccess() {
    }

    @Override
    public void onCameraOpenError() {
    }

    @Override
    public void onMicHandSuccess() {
    }

    @Override
    public void onMicPushSuccess() {
    }

    @Override
    public void onCameraDisconnect() {
    }

    @Override
    public void onFirstFrameCaptured() {
    }

    @Override
    public void onInputStreamNeedSwitchDefinition() {
    }

    @Override
    public void onInputStreamEndSwitchDefinition() {
    }

    @Override
    public void onInputStreamStartSwitchDefinition() {
    }

    @Override
    public void onRemoteUserOffLine(String str) {
    }

    @Override
    public void onFirstFrame(String str) {
    }

    @Override
    public void onPublishFailed(String str, int reason) {
    }

    @Override
    public void onPublishSuccess(String str) {
    }

    @Override
    public void onRemoteUserUnpublish(String str) {
    }

    @Override
    public void onAccMobileRxTip(long duration) {
    }

    /**
     * The one callback here with no same-named method in VideoEventListener; besides the code and
     * text it carries a third int.
     */
    @Override
    public void onError(int code, String str, int extra) {
    }

    @Override
    public void onPlaySuccess(String str) {
    }

    /**
     * The stream id, signal number and media info text arrive together, the same parameter shape
     * as VideoEventListener.onMediaInfo.
     */
    @Override
    public void onMediaInfo(String str, long sigNo, String mediaInfo) {
    }

    @Override
    public void onRemoteUserPublish(String str) {
    }

    @Override
    public void onInitError(int code, String str) {
    }

    @Override
    public void onMicHandFailed(int code, String str) {
    }

    @Override
    public void onMicPushFail(int code, String str) {
    }

    @Override
    public void onPlayFail(int code, String str) {
    }

    @Override
    public void onInputStreamPackReceivePerBytes(int size, boolean isAudio) {
    }

    @Override
    public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition zmsEngineStreamDefinition) {
    }
}
