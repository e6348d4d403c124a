/*
 * Consumes live-room signals whose codes are listed in LCS_CODES and turns each one into calls on
 * a VideoMicListener. handleData records and logs every signal, then switches on sign_no. Some
 * codes parse the JSON payload into mic beans, one builds a confirm bean from the interactId
 * field, and two codes filter signals before they reach the listener. lastStudentUid carries state
 * across signals, so a repeated stage-up for the same other student is dropped until a reset code
 * arrives.
 */
package com.dradenor.yike.mvp.hx.lianmai.second;

import com.baidu.homework.common.net.model.v1.MathVideoMicConfirmLcsBean;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;

import org.json.JSONObject;

/**
 * LCS信令处理器
 *
 */
public class LcsMessageHandler extends BaseSignalConsumer {

    /**
     * Reset to false at the start of every dispatched signal; nothing in this handler sets it
     * true.
     */
    public static boolean handling = false;
    /** Set when a mic-up signal (VideoMicMessageHandler) arrived; the mic plugin clears it. */
    public static boolean micUpReceived = false;
    public static int[] LCS_CODES = {
            36018,
            36022,
            36020,
            36021,
            36019
    };

    private VideoMicListener listener;
    /**
     * Uid from the last stage-up bean passed to the listener; -1 means none, and codes 36019 and
     * 36021 restore that value.
     */
    private long lastStudentUid = -1;

    public LcsMessageHandler(VideoMicListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleData(int i, JSONObject object) {
        LiveSignal signal = getCurrentMessage();
        // With no current signal or no listener there is nothing to dispatch, so the signal is
        // ignored before it is traced.
        if (signal == null || listener == null) {
            return;
        }
        SignalTraceCollector.record(getCurrentMessage());
        final int LCSCode = signal.sign_no;
        String modelData = signal.data;
        handling = false;
        VideoMicListener.LOG.e("MsgRecieved", "lcsCode: " + LCSCode + ", modelData: " + getCurrentMessage().data);
        switch (LCSCode) {
            case 36020:
                MathVideoMicLcsBean onApplyBean = JsonUtil.getGson().fromJson(modelData, MathVideoMicLcsBean.class);
                // 同一学生重复的上台信令不再重复拉流（自己除外）
                if(onApplyBean != null && lastStudentUid > 0 && lastStudentUid == onApplyBean.studentUid && lastStudentUid != LiveContext.getInstance().getUid()){
                    logger.d("MsgRecieved", "视频连麦上台重复信令，取消重复拉流逻辑");
                    return;
                }
                // Example with own uid 700: two 36020 signals for uid 500 in a row send the first
                // to onMicRequest and store 500, while the second returns early. A null bean
                // passes the check, still reaches onMicRequest, and leaves lastStudentUid
                // unchanged.
                listener.onMicRequest(onApplyBean, signal );
                lastStudentUid = onApplyBean != null ? onApplyBean.studentUid : lastStudentUid;
                break;
            case 36018:
                // optLong yields 0 when interactId is absent, so the bean then carries interactId
                // 0.
                long interactId = object.optLong("interactId");
                MathVideoMicConfirmLcsBean confirmBean = new MathVideoMicConfirmLcsBean();
                confirmBean.interactId = interactId;
                if (ActivityHolder.originFrom == 2) {
                    confirmBean.isRec = true;
                } else {
                    confirmBean.isRec = false;
                }
                // The same bean goes first to onMicConfirmWithStream and then to
                // onMicCancelWithStream, in that order.
                listener.onMicConfirmWithStream(confirmBean, "lcsMsg", signal);
                listener.onMicCancelWithStream(confirmBean, "lcsMsg", signal);
                break;
            case 36019:
                listener.bindStreamView("lcs, " + LCSCode, signal);
                lastStudentUid = -1;
                break;
            case 36021:
                MathVideoMicLcsBean cancelBean = JsonUtil.getGson().fromJson(modelData, MathVideoMicLcsBean.class);
                listener.onMicCancel(cancelBean, signal);
                lastStudentUid = -1;
                break;
            case 36022:
                MathVideoMicConfirmLcsBean confirmWeb = JsonUtil.getGson().fromJson(modelData, MathVideoMicConfirmLcsBean.class);
                // Confirmations in isZgkMathVideo mode that name another student stop here and
                // reach neither listener call.
                if (isOtherStudentConfirm(confirmWeb)) {
                    return;
                }

                listener.onMicConfirmWithStream(confirmWeb, "lcsMsg", signal);
                listener.onMicConfirm(confirmWeb, signal);
                break;
        }
    }

    @Override
    public int[] getSignalTypes() {
        return LCS_CODES;
    }

    /**
     * 判断是否是其他学生
     */
    private boolean isOtherStudentConfirm(MathVideoMicConfirmLcsBean bean) {
        // Returns true only for a non-null bean with isZgkMathVideo set and a studentUid other
        // than the local user's; in every other case the confirm is let through.
        if (bean == null) {
            return false;
        }

        if (!bean.isZgkMathVideo()) {
            return false;
        }

        return bean.studentUid != LiveContext.getInstance().getUid();
    }

}
