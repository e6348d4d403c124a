/*
 * Gives callers a base for receiving video-room and player events: a subclass overrides only the
 * callbacks it needs, and every other event falls to an empty default and is ignored. It has a
 * method with the same name and parameter types for each VideoPlayerListenerAdapter callback
 * except onError. It also carries room-level events such as login state, muting, sound levels,
 * reloads, screenshots and connection-state changes. It keeps no state and requires no order of
 * calls.
 */
package com.dradenor.yike.mvp.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.player.listener.model.SoundLevelInfo;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

/**
 * Abstract although no member is abstract, so it is only usable through a subclass, named or
 * anonymous.
 */
public abstract class VideoEventListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 初始化成功
    public void onInitSuccess() {
    }

    // 初始化失败
    public void onInitError(int reason, String msg) {
    }

    public void onAccMobileRxTip(long duration) {
    }

    public void onSubscribe() {
    }

    public void onPlaySuccess(String zmsId) {
    }

    public void onPlayFail(int reason, String msg) {
    }

    public void resetView() {
    }

    public void onPublishSuccess(String zmsRoomId) {
    }

    public void onPublishFailed(String zmsid, int reason) {
    }

    public void onRemoteUserPublish(String zmsid) {
    }

    public void onRemoteUserUnpublish(String zmsid) {
    }

    public void onRemoteUserOffLine(String zmsid) {
    }

    public void onRemoteUserJoined(String zmsid) {
    }

    public void onLogout(boolean needExitRoom) {
    }

    public void onReleaseSuccess() {
    }

    public void onMediaInfo(String zmsId, long sigNo, String mediaInfo) {
    }

    /**
     * Other users' levels arrive together as one array, while onSelfSoundLevel reports a single
     * float under a key.
     */
    public void onOthersSoundLevel(SoundLevelInfo[] soundLevels) {
    }

    public void onSelfSoundLevel(String key, float level) {
    }

    public void onFirstFrame(String zmsId) {
    }

    public void onVideoSizeChanged(String zmsId, int width, int height) {
    }

    public void onCameraOpenError() {
    }

    public void onMicHandSuccess() {
    }

    public void onMicHandFailed(int reason, String msg) {
    }

    public void onMicPushSuccess() {
    }

    public void onMicPushFail(int reason, String msg) {
    }

    public void onCameraDisconnect() {
    }

    public void onRestoreStudentState() {
    }

    public void netIsBadToast() {
    }

    public void onReload() {
    }

    public void onUserMuted(String muteUserid, boolean muteStat) {
    }

    public void onTeacherCamerStatChange(boolean camState) {
    }

    public void onFirstFrameCaptured() {
    }

    public void onLocalScreenShot(String op, int width, int height) {
    }

    public void onLcsStateChanged(String op, int branchType) {
    }

    public void onRoomConnectStateChange(int op) {
    }

    public void onInputStreamEndSwitchDefinition() {
    }

    public void onInputStreamNeedSwitchDefinition() {
    }

    public void onInputStreamStartSwitchDefinition() {
    }

    public void onInputStreamSwitchDefinitionFail(ZmsEngineStreamDefinition op) {
    }

    public void onInputStreamPackReceivePerBytes(int size, boolean isAudio) {
    }
}
