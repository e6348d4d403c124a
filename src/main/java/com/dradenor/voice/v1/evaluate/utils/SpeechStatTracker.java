/*
 * Tracks one recognition session through a bitmask in state, so that each lifecycle stat is
 * reported at most once. The three terminal outcomes (cancel, success, failed) share one guard, so
 * whichever comes first wins and the others are only recorded on EngineHolder. Once onDone has
 * run, later terminal outcomes are reported with an Extra suffix. Every report goes through
 * reportStatDetail, which needs setConfig to have been called first, and it passes source and mode
 * along with each stat.
 */
package com.dradenor.voice.v1.evaluate.utils;

import com.dradenor.voice.util.EngineHolder;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

/**
 * 单次识别的状态与埋点追踪器：负责 start/cancel/success/failed/done/timeout 的上报。
 * <p>
 * Per-session stat tracker: reports start/cancel/success/failed/done/timeout events
 */
public class SpeechStatTracker {

    /**
     * Holds one bit for each event already reported. Bits are only ever added and never cleared,
     * so one tracker covers one session.
     */
    private int state = 0;

    private final int flagStart = 1 << 0;
    private final int flagCancel = 1 << 1;
    private final int flagSuccess = 1 << 2;
    private final int flagFailed = 1 << 3;
    private final int flagExtra = 1 << 4;
    private final int flagSucCallback = 1 << 5;
    private final int flagDone = 1 << 6;
    /**
     * Cancel, success and failed share this mask, so once any one of them is reported the others
     * are dropped.
     */
    private final int flagMask = flagCancel | flagSuccess | flagFailed;

    private RequestConfig config;
    private final String source;
    /**
     * Defaults to 1 until setMode changes it.
     */
    private int mode = 1;

    /**
     * @param source 调用来源，随埋点一起上报
     */
    public SpeechStatTracker(String source) {
        this.source = source;
    }

    public void setConfig(RequestConfig config) {
        this.config = config;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void reportStat(String stage) {
        reportStatDetail(stage, 0, "");
    }

    public void reportStatDetail(String stage, int subCode, String subMsg) {
        RequestConfig cfg = config;
        // Without a config the stat cannot be logged, so a marker is recorded on EngineHolder and
        // the EngineHolder state is sent through sendNlog instead.
        if (cfg == null) {
            EngineHolder.getInstance().record("20", "SucRatioStat.doStatError");
            VoiceEvaluateStatUtils.sendNlog(
                    VoiceEvaluateStatUtils.getRatioOperationName(config),
                    "VOICE_STATUS",
                    EngineHolder.getInstance().toString());
            return;
        }
        VoiceEvaluateStatUtils.logRatio(cfg, stage, subCode, subMsg, source, mode);
    }

    public void onStart() {
        if ((state & flagStart) != 0) {
            EngineHolder.getInstance().record("21", "SucRatioStat.onStart");
            return;
        }
        EngineHolder.getInstance().record("21.1", "SucRatioStat.onStart");
        state |= flagStart;
        reportStat(EvaluateEnums.STAT_START);
    }

    public void onCancel() {
        if ((state & flagMask) != 0) {
            EngineHolder.getInstance().record("22", "SucRatioStat.onCancel");
            return;
        }
        state |= flagCancel;
        EngineHolder.getInstance().record("22.1", "SucRatioStat.onCancel");
        reportStat(withExtraSuffix(EvaluateEnums.STAT_CANCEL));
    }

    public void onSuccess() {
        if ((state & flagMask) != 0) {
            EngineHolder.getInstance().record("23", "SucRatioStat.onSuccess");
            return;
        }
        state |= flagSuccess;
        EngineHolder.getInstance().record("23.1", "SucRatioStat.onSuccess");
        reportStat(withExtraSuffix(EvaluateEnums.STAT_SUCCESS));
    }

    public void onFailed(int subCode, String subMsg) {
        if ((state & flagMask) != 0) {
            EngineHolder.getInstance().record("24", "SucRatioStat.onFailed");
            return;
        }
        state |= flagFailed;
        EngineHolder.getInstance().record("24.1", "SucRatioStat.onFailed");
        reportStatDetail(withExtraSuffix(EvaluateEnums.STAT_FAILED), subCode, subMsg);
    }

    public void onSucCallback() {
        if ((state & flagSucCallback) != 0) {
            return;
        }
        state |= flagSucCallback;
        reportStat("sucCallback");
    }

    public void onDone() {
        // Sets flagExtra, not flagDone, so a cancel, success or failure that arrives afterwards is
        // reported with the Extra suffix.
        if ((state & flagExtra) != 0) {
            return;
        }
        state |= flagExtra;
        reportStat(EvaluateEnums.STAT_DONE);
    }

    public void onTimeout() {
        // Bit 64 is the same bit as flagDone, which no other method sets, so a timeout is reported
        // at most once per tracker.
        if ((state & 64) != 0) {
            return;
        }
        state |= 64;
        reportStat(EvaluateEnums.STAT_TIMEOUT);
    }

    private String withExtraSuffix(String stage) {
        // Example: a success that arrives after onDone is reported under the stage STAT_SUCCESS +
        // "Extra".
        return (state & flagExtra) != 0 ? stage + "Extra" : stage;
    }
}
