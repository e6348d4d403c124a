/*
 * Carries the state of one evaluation request: its record and request sub-configs, which
 * evaluators run, timing marks, flags, a retry counter, error info and the texts used for logging.
 * Most fields are public and are set directly or through plain setters. RecorderFactory reads
 * recordConfig, the external recorder and the complete-upload flag, and stores the chosen record
 * file back into recordConfig. Each instance builds its own sub-configs, retry state, error map
 * and session id when constructed, so requests share none of them.
 */
package com.dradenor.voice.v1.evaluate.config2;

import android.content.Context;

import com.dradenor.voice.recorder.AudioRecorder;
import com.dradenor.voice.v1.evaluate.SyncState;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.core.config.request.ZYBRequestConfig;
import com.dradenor.voice.v1.evaluate.core.config.record.RecordConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RequestConfig {
    /**
     * These three sub-configs are created fresh for each instance and are public, so callers
     * change them in place or replace them.
     */
    public SyncState reqContext = new SyncState();
    public RecordConfig recordConfig = new RecordConfig();
    public ZYBRequestConfig zybRequestConfig = new ZYBRequestConfig();
    public boolean runZybEvaluator = true; // 在线
    public boolean runZybNativeEvaluator = false; // native

    public Context context;
    /**
     * No setter exists here; when it is non-null, RecorderFactory returns it unchanged and skips
     * choosing a record file.
     */
    protected AudioRecorder audioRecorder; // 外部录音机
    public boolean logEnable = false; // log是否有效 - 各种监听log
    public boolean isWriteLog = false; // 离线评测参数 log是否有效 - 评测log
    public boolean realTimeMode = false;
    public boolean isChinese = false;

    public String engineUUID;
    /**
     * Made when the instance is built, so each RequestConfig carries its own session id unless a caller sets one.
     */
    public String sessionUuid = EvaluateEnums.newSessionUuid();
    /** Another name of {@link #sessionUuid}. */
    public String sessionUUID = sessionUuid;
    /** When the evaluation of the recording started (set with {@link #setStartEvalRecTime}). */
    public long startTime;
    /** Reconnects of the cloud evaluation: made so far and allowed. */
    public final RetryState retryState = new RetryState();

    /**
     * The retryState field is final, so the same RetryState object stays with the request while
     * count and maxRetry can still change; count starts at 0 and maxRetry at 2.
     */
    public static class RetryState {
        public int count;
        public int maxRetry = 2;
    }
    public long recordStartTime;
    public long recordStopTime;
    public long startEvalRecTime;
    public long receiveResultTime;
    public long firstSendDataTime;
    public long sendEOSTime;

    /**
     * Defaults to mp3; this class offers only a getter, so only subclasses or same-package code
     * change it.
     */
    protected String audioFormat = "mp3";

    /**
     * The volatile flags make a write on one thread visible to reads on other threads without a
     * lock.
     */
    public volatile boolean isMemoryCacheVoice = false;
    /**
     * When true, RecorderFactory keeps an existing default temp record file instead of deleting it
     * before recording.
     */
    private boolean isRecordCompleteUpload = false;
    public volatile boolean isEvaluateRecord = true; //是否同时录音评测或者后续开启评测

    protected String from;
    protected int operationType = 0;
    public long sendDataSize = 0;

    /**
     * A plain HashMap created for each instance, with no locking around it.
     */
    public Map<String, Object> errorInfoMap = new HashMap<>();
    public String requestInfo;

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    //日志使用的一些属性
    public int scoreType;
    public String refText;
    protected String keyPoint;
    public String[] refTextV2;
    public String[] keyPointV2;
    public int resultGranularityV2;      //识别精度
    public Map<String, Object> additionalFlagsMapV2;

    public void setSendEOSTime(long sendEOSTime) {
        this.sendEOSTime = sendEOSTime;
    }

    public void setRecordStopTime(long recordStopTime) {
        this.recordStopTime = recordStopTime;
    }

    public void setRecordStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    /**
     * Sets startTime too, so both carry the same value, e.g. 1000 gives startEvalRecTime 1000 and
     * startTime 1000; writing startTime directly does not touch startEvalRecTime.
     */
    public void setStartEvalRecTime(long startEvalRecTime) {
        this.startEvalRecTime = startEvalRecTime;
        this.startTime = startEvalRecTime;
    }

    public void setReceiveResultTime(long receiveResultTime) {
        this.receiveResultTime = receiveResultTime;
    }

    public void setEngineUUID(String engineUUID) {
        this.engineUUID = engineUUID;
    }

    /**
     * Only the context is set here; the other fields keep their initial values, including a new
     * session id from EvaluateEnums.newSessionUuid.
     */
    public RequestConfig(Context context) {
        this.context = context;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setRealTimeMode(boolean realTimeMode) {
        this.realTimeMode = realTimeMode;
    }

    public void setMemoryCacheVoice(boolean memoryCacheVoice) {
        isMemoryCacheVoice = memoryCacheVoice;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setRecordCompleteUpload(boolean recordCompleteUpload) {
        isRecordCompleteUpload = recordCompleteUpload;
    }

    public boolean isRecordCompleteUpload() {
        return isRecordCompleteUpload;
    }

    public boolean isEvaluateRecord() {
        return isEvaluateRecord;
    }

    public void setEvaluateRecord(boolean evaluateRecord) {
        isEvaluateRecord = evaluateRecord;
    }

    public AudioRecorder getAudioRecorder() {
        return audioRecorder;
    }

    public String getAudioFormat() {
        return audioFormat;
    }

    public void setKeyPoint(String keyPoint) {
        this.keyPoint = keyPoint;
    }

    public void setRefText(String refText) {
        this.refText = refText;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public int getScoreType() {
        return scoreType;
    }

    public String getRefText() {
        return refText;
    }

    public String getKeyPoint() {
        return keyPoint;
    }

    @Override
    public String toString() {
        return "RequestConfig{" +
                "reqContext=" + reqContext +
                ", recordConfig=" + recordConfig +
                ", zybRequestConfig=" + zybRequestConfig +
                ", runZybEvaluator=" + runZybEvaluator +
                ", runZybNativeEvaluator=" + runZybNativeEvaluator +
                ", context=" + context +
                ", mAudioRecorder=" + audioRecorder +
                ", logEnable=" + logEnable +
                ", mFrom='" + from + '\'' +
                ", mIsWriteLog=" + isWriteLog +
                ", realTimeMode=" + realTimeMode +
                ", isChinese=" + isChinese +
                ", engineUUID='" + engineUUID + '\'' +
                ", sessionUUID='" + sessionUuid + '\'' +
                ", recordStartTime=" + recordStartTime +
                ", recordStopTime=" + recordStopTime +
                ", startEvalRecTime=" + startEvalRecTime +
                ", receiveResultTime=" + receiveResultTime +
                ", firstSendDataTime=" + firstSendDataTime +
                ", sendEOSTime=" + sendEOSTime +
                ", mAudioFormat='" + audioFormat + '\'' +
                ", isMemoryCacheVoice=" + isMemoryCacheVoice +
                ", isRecordCompleteUpload=" + isRecordCompleteUpload +
                ", isEvaluateRecord=" + isEvaluateRecord +
                ", operationType=" + operationType +
                ", sendDataSize=" + sendDataSize +
                ", errorInfoMap=" + errorInfoMap +
                ", requestInfo='" + requestInfo + '\'' +
                ", mScoreType=" + scoreType +
                ", refText='" + refText + '\'' +
                ", mKeyPoint='" + keyPoint + '\'' +
                ", refTextV2=" + Arrays.toString(refTextV2) +
                ", mKeyPointV2=" + Arrays.toString(keyPointV2) +
                ", mRresultGranularityV2=" + resultGranularityV2 +
                ", mAdditionalFlagsMapV2=" + additionalFlagsMapV2 +
                '}';
    }
}
