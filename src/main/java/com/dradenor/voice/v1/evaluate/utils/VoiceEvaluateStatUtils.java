/*
 * Builds and sends analytics events for speech evaluation and recognition sessions. Each event is
 * an event id plus a flat array of alternating key and value strings passed to sendNlog. The
 * public log methods read fields of a RequestConfig (engine and session UUIDs, timestamps, flags,
 * request JSON) and send nothing when the config is null. Helper methods map the config to short
 * codes for source, provider and engine type. Ratio stats go through logRatio,
 * getRatioOperationName and sendStatLog before reaching sendNlog. Most methods first hand their
 * call to PatchProxy and, when it reports the call as supported, return its result instead of
 * running the body.
 */
package com.dradenor.voice.v1.evaluate.utils;

import android.media.MediaPlayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.nlog.api.IDeprecatedNlogService;
import com.dradenor.base.AppLog;
import com.dradenor.router.ServiceRouter;
import com.dradenor.voice.util.EngineHolder;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//语音评测与识别的打点日志工具类
public class VoiceEvaluateStatUtils {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looked up once, when the class initializes. If the router returns null, sendNlog silently
     * drops every event.
     */
    private static IDeprecatedNlogService nlogService = ServiceRouter.getService(IDeprecatedNlogService.class);

    /**
     * Returns the playable length of an audio file as reported by MediaPlayer.getDuration, which
     * is in milliseconds. Returns 0 when the file is null, does not exist, is empty, or cannot be
     * opened or prepared.
     */
    public static long getAudioDuration(File file) {
        Object[] objectArr = new Object[1];
        objectArr[0] = file;
        // Each PatchProxy call passes the method's arguments, the static redirect field, a
        // per-method numeric constant, the parameter types and the return type. A supported result
        // replaces the method body.
        PatchProxyResult proxy = PatchProxy.proxy(objectArr, null, changeQuickRedirect, true, 35499, new Class[]{File.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        if (file != null && file.exists() && file.length() > 0) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(file.getAbsolutePath());
                // prepare() is synchronous, so the file is opened and parsed on the calling thread
                // before the duration can be read.
                mediaPlayer.prepare();
                long duration = mediaPlayer.getDuration();
                return duration;
            } catch (Exception e) {
                AppLog.logError(e);
            } finally {
                // Runs on both the successful return and the exception path, so the player is
                // released either way.
                mediaPlayer.release();
            }
        }
        // Reached for a null, missing or zero-length file, and after any exception caught above.
        return 0;
    }

    /**
     * Has no PatchProxy hook. Returns "" for a null config, "1" when the source type is RECORDER
     * and "2" for any other source type.
     */
    public static String getSourceType(RequestConfig requestConfig) {
        if (requestConfig == null) {
            return "";
        }
        // A non-null config must also carry a non-null recordConfig, since its sourceType is read
        // here.
        return requestConfig.recordConfig.sourceType == EvaluateEnums.SourceType.RECORDER ? "1" : "2";
    }

    /** Another name of {@link #getProvideType}. */
    public static String getServiceType(RequestConfig requestConfig) {
        return getProvideType(requestConfig);
    }

    /**
     * Maps the config to a provider code: "1" for cloud only, "2" for native only, "3" otherwise,
     * and "" for null. Cloud-only is tested first, so it wins if both checks would pass.
     */
    public static String getProvideType(RequestConfig requestConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig}, null, changeQuickRedirect, true, 35500, new Class[]{RequestConfig.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        } else if (requestConfig == null) {
            return "";
        } else {
            if (SpeechRequestUtils.isCloudOnly(requestConfig)) {
                return "1";
            }
            return SpeechRequestUtils.isNativeOnly(requestConfig) ? "2" : "3";
        }
    }

    /**
     * Sends the cloud engine init event as six key and value pairs: success flag, source type,
     * provider type, log flag, WSS flag and engine UUID.
     */
    public static void logEngineInit(RequestConfig requestConfig, boolean z) {
        Object[] objArr = new Object[2];
        objArr[0] = requestConfig;
        // The boolean is boxed as a Byte 1 or 0 only for the proxy argument array. The event value
        // itself is the string "1" or "0".
        objArr[1] = Byte.valueOf(z ? (byte) 1 : (byte) 0);
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 35501, new Class[]{RequestConfig.class, Boolean.TYPE}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            String[] strArr = new String[12];
            strArr[0] = "asr_gop_engine_init";
            strArr[1] = z ? "1" : "0";
            strArr[2] = "asr_gop_source_type";
            strArr[3] = getSourceType(requestConfig);
            strArr[4] = "asr_gop_provide_type";
            strArr[5] = getProvideType(requestConfig);
            strArr[6] = "asr_gop_log_level";
            strArr[7] = requestConfig.logEnable ? "1" : "0";
            strArr[8] = "asr_gop_enable_wss";
            // Requires zybRequestConfig to be non-null whenever requestConfig is non-null.
            strArr[9] = requestConfig.zybRequestConfig.enableWss ? "1" : "0";
            strArr[10] = "asr_gop_engine_uuid";
            strArr[11] = requestConfig.engineUUID;
            sendNlog("JC_N45_1_1", strArr);
        }
    }

    /**
     * Sends eleven key and value pairs describing a scoring request. These include reference text,
     * score type, timeout and connection time, record and first-send timestamps, the config
     * serialized as JSON, and the UUIDs.
     */
    public static void logGopResult(RequestConfig requestConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig}, null, changeQuickRedirect, true, 35502, new Class[]{RequestConfig.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            String[] strArr = new String[22];
            strArr[0] = "asr_gop_ref_text";
            strArr[1] = requestConfig.getRefText();
            strArr[2] = "asr_gop_core_type";
            // Concatenating with an empty string renders numbers as decimal text; for example, a
            // score type of 2 becomes "2".
            strArr[3] = "" + requestConfig.getScoreType();
            strArr[4] = "asr_gop_time_out";
            strArr[5] = "" + requestConfig.zybRequestConfig.serverTimeout;
            strArr[6] = "asr_gop_connect_time";
            strArr[7] = "" + requestConfig.zybRequestConfig.connectTime;
            strArr[8] = "asr_gop_start_record_time";
            strArr[9] = "" + requestConfig.recordStartTime;
            strArr[10] = "asr_first_send_data_time";
            strArr[11] = "" + requestConfig.firstSendDataTime;
            strArr[12] = EvaluateEnums.KEY_REQUEST_INFO;
            // The whole config is serialized by VoiceLogFormatter, so this value grows with the
            // request.
            strArr[13] = VoiceLogFormatter.toJsonString(requestConfig);
            strArr[14] = EvaluateEnums.KEY_FROM;
            strArr[15] = requestConfig.getFrom();
            strArr[16] = "asr_request_info";
            strArr[17] = requestConfig.requestInfo;
            strArr[18] = "asr_gop_engine_uuid";
            strArr[19] = requestConfig.engineUUID;
            strArr[20] = "asr_gop_session_uuid";
            strArr[21] = requestConfig.sessionUuid;
            sendNlog("JC_N45_2_1", strArr);
        }
    }

    /**
     * Sends the raw callback content together with a snapshot of the engine status, taken when
     * this method is called.
     */
    public static void logCallback(RequestConfig requestConfig, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig, str}, null, changeQuickRedirect, true, 35503, new Class[]{RequestConfig.class, String.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            sendNlog("JC_N45_3_1", "asr_gop_callback_content", str, "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid, "VOICE_STATUS", EngineHolder.getStatus().toString());
        }
    }

    /**
     * Sends the end-of-stream event. Building it opens the recorded file to measure its length,
     * which can block. Any exception while building or sending is caught and logged, and no event
     * goes out in that case.
     */
    public static void logSendEos(RequestConfig requestConfig, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig, str}, null, changeQuickRedirect, true, 35504, new Class[]{RequestConfig.class, String.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            try {
                // The audio length comes from getAudioDuration, so it is 0 when the record file is
                // missing or unreadable.
                sendNlog("JC_N45_4_1", "asr_gop_send_eos", "" + requestConfig.sendEOSTime, "asr_gop_final_content", str, "asr_gop_audio_length", "" + getAudioDuration(requestConfig.recordConfig.getRecordFile()), "asr_gop_stop_record", "" + requestConfig.recordStopTime, EvaluateEnums.KEY_REQUEST_INFO, VoiceLogFormatter.toJsonString(requestConfig), EvaluateEnums.KEY_FROM, requestConfig.getFrom(), "VOICE_STATUS", EngineHolder.getStatus().toString(), "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid);
            } catch (Exception e) {
                AppLog.logError(e);
            }
        }
    }

    /**
     * Reports an exception message and its stack trace text, the latter shortened by
     * VoiceDotLog.truncate, along with the request JSON, source and UUIDs.
     */
    public static void logException(RequestConfig requestConfig, String str, String str2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig, str, str2}, null, changeQuickRedirect, true, 35505, new Class[]{RequestConfig.class, String.class, String.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            sendNlog("JC_N45_5_1", "asr_gop_exception", str, "asr_gop_stack_trace", VoiceDotLog.truncate(str2), EvaluateEnums.KEY_REQUEST_INFO, VoiceLogFormatter.toJsonString(requestConfig), EvaluateEnums.KEY_FROM, requestConfig.getFrom(), "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid);
        }
    }

    /**
     * Forwards a raw engine message together with the request info string and the UUIDs.
     */
    public static void logEngineMsg(RequestConfig requestConfig, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig, str}, null, changeQuickRedirect, true, 35506, new Class[]{RequestConfig.class, String.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            sendNlog("JC_N45_0_1", "asr_gop_engine_msg", str, "asr_request_info", requestConfig.requestInfo, "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid);
        }
    }

    /**
     * The local-engine variant of the init event carries only the success flag, log flag and
     * engine UUID. It has no source, provider or session fields.
     */
    public static void logLocalEngineInit(RequestConfig requestConfig, boolean z) {
        Object[] objArr = new Object[2];
        objArr[0] = requestConfig;
        objArr[1] = Byte.valueOf(z ? (byte) 1 : (byte) 0);
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 35507, new Class[]{RequestConfig.class, Boolean.TYPE}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            String[] strArr = new String[6];
            strArr[0] = "asr_local_gop_engine_init";
            strArr[1] = z ? "1" : "0";
            strArr[2] = "asr_local_gop_log_level";
            strArr[3] = requestConfig.logEnable ? "1" : "0";
            strArr[4] = "asr_gop_engine_uuid";
            strArr[5] = requestConfig.engineUUID;
            sendNlog("ER3_001", strArr);
        }
    }

    /**
     * Like the other local timing events, this stamps System.currentTimeMillis at the call itself,
     * so it must be called at the moment the step happens.
     */
    public static void logLocalStartTime(RequestConfig requestConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig}, null, changeQuickRedirect, true, 35508, new Class[]{RequestConfig.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            sendNlog("ER3_002", "asr_local_start_time", String.valueOf(System.currentTimeMillis()), "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid);
        }
    }

    /**
     * Records the wall-clock time at which the local engine's first audio chunk is logged.
     */
    public static void logLocalFirstChunk(RequestConfig requestConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig}, null, changeQuickRedirect, true, 35509, new Class[]{RequestConfig.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            sendNlog("ER3_003", "asr_local_gop_rec_first_chunk", String.valueOf(System.currentTimeMillis()), "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid);
        }
    }

    /**
     * Sends the first partial content from the local engine along with the current time.
     */
    public static void logLocalFirstContent(RequestConfig requestConfig, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig, str}, null, changeQuickRedirect, true, 35510, new Class[]{RequestConfig.class, String.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            sendNlog("ER3_004", "asr_local_gop_first_content", str, "asr_local_gop_first_time", String.valueOf(System.currentTimeMillis()), "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid);
        }
    }

    /**
     * Sends j as given, the final content after truncate, and the current time as the final time.
     */
    public static void logLocalStop(RequestConfig requestConfig, long j, String str) {
        Object[] objArr = new Object[3];
        objArr[0] = requestConfig;
        objArr[1] = Long.valueOf(j);
        objArr[2] = str;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 35511, new Class[]{RequestConfig.class, Long.TYPE, String.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            sendNlog("ER3_005", "asr_local_gop_stop", String.valueOf(j), "asr_local_gop_final_content", VoiceDotLog.truncate(str), "asr_local_gop_final_time", String.valueOf(System.currentTimeMillis()), "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid);
        }
    }

    /**
     * Sends the local engine's exception text unmodified, unlike logException, which truncates.
     */
    public static void logLocalException(RequestConfig requestConfig, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig, str}, null, changeQuickRedirect, true, 35512, new Class[]{RequestConfig.class, String.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            sendNlog("ER3_006", "asr_local_gop_exception", str, "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid);
        }
    }

    /**
     * Records only the time of the local cancel plus the UUIDs.
     */
    public static void logLocalCancel(RequestConfig requestConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig}, null, changeQuickRedirect, true, 35513, new Class[]{RequestConfig.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            sendNlog("ER3_007", "asr_local_gop_cancel", String.valueOf(System.currentTimeMillis()), "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid);
        }
    }

    /**
     * Sends "1" when z is true and "0" otherwise, as the score source flag.
     */
    public static void logScoreSource(RequestConfig requestConfig, boolean z) {
        Object[] objArr = new Object[2];
        objArr[0] = requestConfig;
        objArr[1] = Byte.valueOf(z ? (byte) 1 : 0);
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 35514, new Class[]{RequestConfig.class, Boolean.TYPE}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            sendNlog("ER3_008", "asr_gop_score_source", z ? "1" : "0", "asr_gop_engine_uuid", requestConfig.engineUUID, "asr_gop_session_uuid", requestConfig.sessionUuid);
        }
    }

    /**
     * Builds a ratio stat event named by str4 with ten key and value pairs. The config is
     * dereferenced without a null check, so callers must pass non-null; logRatio does so.
     */
    private static void sendStatLog(RequestConfig requestConfig, String str, int i, String str2, String str3, String str4, int i2) {
        Object[] objArr = {requestConfig, str, new Integer(i), str2, str3, str4, new Integer(i2)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 35519, new Class[]{RequestConfig.class, String.class, Integer.TYPE, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
        if (!proxy.isSupported) {
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(Arrays.asList(new String[]{EvaluateEnums.KEY_STAT_KEY, str, EvaluateEnums.KEY_COUNT, String.valueOf(i), EvaluateEnums.KEY_DETAIL, str2, EvaluateEnums.KEY_SCORE_TYPE, String.valueOf(requestConfig.getScoreType()), EvaluateEnums.KEY_ENGINE_UUID, requestConfig.engineUUID, EvaluateEnums.KEY_SESSION_UUID, requestConfig.sessionUuid, EvaluateEnums.KEY_TYPE, str3, EvaluateEnums.KEY_REQUEST_INFO, VoiceLogFormatter.toJsonString(requestConfig), EvaluateEnums.KEY_FROM, requestConfig.getFrom(), "evaluatorNum", String.valueOf(i2)}));
            // VOICE_STATUS is appended only for stat keys containing one of the two status
            // keywords. That conditional append is why a growable list is used instead of a fixed
            // array.
            if (containsKeyword(str)) {
                arrayList.addAll(Arrays.asList("VOICE_STATUS", EngineHolder.getStatus().toString()));
            }
            sendNlog(str4, (String[]) arrayList.toArray(new String[arrayList.size()]));
        }
    }

    /**
     * Returns true if str contains either status keyword, checked in order. str must be non-null,
     * because contains is called on it.
     */
    private static boolean containsKeyword(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 35520, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        for (String str2 : Arrays.asList(EvaluateEnums.STATUS_KEYWORD_1, EvaluateEnums.STATUS_KEYWORD_2)) {
            if (str.contains(str2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point for ratio stats. With a null config it sends only a status snapshot under the
     * unknown-operation name; otherwise it delegates to sendStatLog.
     */
    static void logRatio(RequestConfig requestConfig, String str, int i, String str2, String str3, int i2) {
        Object[] objArr = {requestConfig, str, new Integer(i), str2, str3, new Integer(i2)};
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 35521, new Class[]{RequestConfig.class, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE}, Void.TYPE);
        if (!proxy.isSupported) {
            // Computed before the null check, so the null path still gets a name,
            // "VoiceUnknownOperation".
            String ratioOperationName = getRatioOperationName(requestConfig);
            if (requestConfig == null) {
                // The event is recorded on the engine status first, so the snapshot sent on the
                // next line is taken after that event.
                EngineHolder.getStatus().logEvent("19", "StatistUtils.statRatio");
                sendNlog(ratioOperationName, "VOICE_STATUS", EngineHolder.getStatus().toString());
                return;
            }
            sendStatLog(requestConfig, str, i, str2, str3, ratioOperationName, i2);
        }
    }

    /**
     * Returns "VoiceUnknownOperation" for null, "VoiceRecognizeSusRatio" when the operation type
     * is 1, and "VoiceEvaluateSusRatio" for any other type.
     */
    static String getRatioOperationName(RequestConfig requestConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig}, null, changeQuickRedirect, true, 35522, new Class[]{RequestConfig.class}, String.class);
        return proxy.isSupported ? (String) proxy.result : requestConfig == null ? "VoiceUnknownOperation" : requestConfig.getOperationType() == 1 ? "VoiceRecognizeSusRatio" : "VoiceEvaluateSusRatio";
    }

    /**
     * Sends the audio length, the total time, the wait time after EOS, the engine type, the
     * operation kind and the UUIDs.
     */
    public static void logTotalTime(RequestConfig requestConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig}, null, changeQuickRedirect, true, 35523, new Class[]{RequestConfig.class}, Void.TYPE);
        if (!proxy.isSupported && requestConfig != null) {
            long j = 0;
            // Falls back to 0 when either the record config or its file is absent, which avoids
            // opening the player at all.
            long audioDuration = (requestConfig.recordConfig == null || requestConfig.recordConfig.getRecordFile() == null) ? 0 : getAudioDuration(requestConfig.recordConfig.getRecordFile());
            // j: 总耗时（开始到收到结果），j2: 发送 EOS 后等待结果的耗时
            long j2 = requestConfig.startTime;
            long j3 = requestConfig.receiveResultTime;
            // Both timings are reported as 0 unless both startTime and receiveResultTime are
            // positive. For example, start 1000, EOS 3500 and result 4000 give a total of 3000 and
            // a wait of 500.
            if (j2 <= 0 || j3 <= 0) {
                j2 = 0;
            } else {
                j3 -= j2;
                if (requestConfig.sendEOSTime > 0) {
                    // The wait time stays 0 when no EOS time was recorded, even if the total is
                    // known.
                    j = requestConfig.receiveResultTime - requestConfig.sendEOSTime;
                }
                // Swaps the values so that j holds the total and j2 the wait, matching the
                // eval-time and wait-time keys below.
                j2 = j;
                j = j3;
            }
            // Operation type 1 is reported as recognize; any other value is reported as evaluate.
            sendNlog("VoiceEvalOrRecTotalTime", EvaluateEnums.KEY_AUDIO_LENGTH, String.valueOf(audioDuration), EvaluateEnums.KEY_EVAL_TIME, String.valueOf(j), EvaluateEnums.KEY_WAIT_TIME, String.valueOf(j2), EvaluateEnums.KEY_TYPE, getEngineType(requestConfig), EvaluateEnums.KEY_OPERATION_TYPE, requestConfig.getOperationType() == 1 ? EvaluateEnums.OPERATION_RECOGNIZE : EvaluateEnums.OPERATION_EVALUATE, EvaluateEnums.KEY_ENGINE_UUID, requestConfig.engineUUID, EvaluateEnums.KEY_SESSION_UUID, requestConfig.sessionUuid);
        }
    }

    /**
     * Returns "Zyb_Mix" for a hybrid engine, "Zyb_Native" for native only, "Zyb_Cloud" otherwise,
     * and "" for null. The hybrid check takes precedence.
     */
    public static String getEngineType(RequestConfig requestConfig) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{requestConfig}, null, changeQuickRedirect, true, 35524, new Class[]{RequestConfig.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (requestConfig == null) {
            return "";
        }
        return SpeechRequestUtils.isHybridEngine(requestConfig) ? "Zyb_Mix" : SpeechRequestUtils.isNativeOnly(requestConfig) ? "Zyb_Native" : "Zyb_Cloud";
    }

    /**
     * Every event leaves through here. strArr is expected to alternate keys and values, and it is
     * forwarded along with the fixed argument 100. The event is dropped when the service is null.
     */
    public static void sendNlog(String str, String... strArr) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, strArr}, null, changeQuickRedirect, true, 35525, new Class[]{String.class, String[].class}, Void.TYPE);
        if (!proxy.isSupported) {
            IDeprecatedNlogService iDeprecatedNlogService = nlogService;
            if (iDeprecatedNlogService != null) {
                iDeprecatedNlogService.send(str, 100, strArr);
            }
        }
    }
}
