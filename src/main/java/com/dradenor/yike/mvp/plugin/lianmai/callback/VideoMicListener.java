package com.dradenor.yike.mvp.plugin.lianmai.callback;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.common.net.model.v1.MathVideoMicConfirmLcsBean;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.livecommon.callback.StreamViewCallback;
import com.syronix.common.logger.Logger;

/**
 * Every callback has an empty default body, so implementers override only the events they handle.
 * The WithStream variants also carry the stream ID.
 */
public interface VideoMicListener extends LianmaiListener {

    /**
     * Shared logger for all implementers. Interface fields are implicitly public, static and
     * final.
     */
    Logger LOG = new Logger("videoMic", true);

    default void onEncourage(final HxStuCommonEncourage bean) {
    }

    default void onMicConfirm(MathVideoMicConfirmLcsBean bean, StreamViewCallback surfaceCallback) {
    }

    default void onMicConfirmWithStream(MathVideoMicConfirmLcsBean bean, String streamId, StreamViewCallback surfaceCallback) {
    }

    default void onMicRequest(MathVideoMicLcsBean bean, StreamViewCallback surfaceCallback) {
    }

    default void onMicRequestWithStream(MathVideoMicLcsBean bean, String streamId, StreamViewCallback surfaceCallback) {
    }

    default void onEncourageRevoked(HxStuCommonEncourage bean) {
    }

    default void onMicCancel(MathVideoMicLcsBean bean, StreamViewCallback callback) {
    }

    default void onMicCancelWithStream(MathVideoMicLcsBean bean, String streamId, StreamViewCallback callback) {
    }
}
