/*
 * Callback contract for video-mic events: request, confirm and cancel signals, each also in a
 * variant that carries a stream id, plus encourage and revoke. Every method has an empty default
 * body, so an implementer overrides only the events it handles. It also inherits the user-item and
 * stream-view hooks of LianmaiListener.
 */
package com.dradenor.yike.mvp.plugin.lianmai.callback;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.common.net.model.v1.MathVideoMicConfirmLcsBean;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.common.logger.Logger;

public interface VideoMicListener extends LianmaiListener {

    /**
     * Shared logger tagged "videoMic" for every implementer; as an interface field it is
     * implicitly public, static and final.
     */
    Logger LOG = new Logger("videoMic", true);

    /**
     * The student shown in a group slot changed (null when the slot is empty).
     */
    default void onMicRequestTarget(com.dradenor.yike.mvp.data.UserStatusManager.UserItem user) {
    }

    default void onEncourage(final HxStuCommonEncourage bean) {
    }

    default void onMicConfirm(MathVideoMicConfirmLcsBean bean, LiveSignal signal) {
    }

    default void onMicConfirmWithStream(MathVideoMicConfirmLcsBean bean, String streamId, LiveSignal signal) {
    }

    default void onMicRequest(MathVideoMicLcsBean bean, LiveSignal signal) {
    }

    default void onMicRequestWithStream(MathVideoMicLcsBean bean, String streamId, LiveSignal signal) {
    }

    default void onEncourageRevoked(HxStuCommonEncourage bean) {
    }

    default void onMicCancel(MathVideoMicLcsBean bean, LiveSignal signal) {
    }

    default void onMicCancelWithStream(MathVideoMicLcsBean bean, String streamId, LiveSignal signal) {
    }
}
