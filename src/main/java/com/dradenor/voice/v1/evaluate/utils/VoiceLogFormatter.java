/*
 * Holds the shared VoiceEvaluateLog logger and the helpers that turn a request config into log
 * text. These build a JSON log line from label, message, time and config fields, serialize the
 * config's error-info map, format a timestamp, and wrap String.format so format errors are
 * swallowed. LogEntry and VoiceDotLog call toJsonString and formatTime, and VoiceEvaluateLogger
 * writes through logger.
 */
package com.dradenor.voice.v1.evaluate.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.base.AppLog;
import com.dradenor.logging.Logger;
import com.dradenor.logging.LoggerFactory;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VoiceLogFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by VoiceEvaluateLogger and sendLog, so both write under the same logger name.
     */
    public static final Logger logger = LoggerFactory.getLogger("VoiceEvaluateLog");

    public static void sendLog(String str, RequestConfig requestConfig, String str2, long j) {
        if (PatchProxy.proxy(new Object[]{str, requestConfig, str2, new Long(j)}, null, changeQuickRedirect, true, 35492, new Class[]{String.class, RequestConfig.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception while building or serializing the map, such as one from
            // getServiceType, goes to AppLog and that log line is dropped.
            Map<String, Object> buildLogMap = buildLogMap(str, requestConfig, str2, j);
            JSONObject jSONObject = new JSONObject(buildLogMap);
            logger.info(jSONObject.toString());
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private static Map<String, Object> buildLogMap(String str, RequestConfig requestConfig, String str2, long j) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, requestConfig, str2, new Long(j)}, null, changeQuickRedirect, true, 35493, new Class[]{String.class, RequestConfig.class, String.class, Long.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // Unlike LogEntry, this map has no fixed key order and accepts a null config; in that case
        // only label, device, msg and timestamp are written.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("label", str);
        hashMap.put("device", "android");
        hashMap.put("msg", str2);
        hashMap.put("timestamp", formatTime(j));
        if (requestConfig != null) {
            hashMap.put("engineUUID", requestConfig.engineUUID);
            hashMap.put("sessionUUID", requestConfig.sessionUUID);
            hashMap.put("serviceType", VoiceEvaluateStatUtils.getServiceType(requestConfig));
            hashMap.put(EvaluateEnums.KEY_ERROR_INFO_MAP, toJsonString(requestConfig));
            hashMap.put(EvaluateEnums.KEY_MODULE_FROM, requestConfig.getFrom());
            // Type 1 means the recognize engine label; all other values use the evaluate label.
            if (requestConfig.getOperationType() == 1) {
                hashMap.put("engineType", EvaluateEnums.RECOGNIZE_TYPE_ENGINE);
            } else {
                hashMap.put("engineType", EvaluateEnums.EVALUATE_TYPE_ENGINE);
            }
        }
        return hashMap;
    }

    // Adds network type and sent data size to the config's error info and serializes it as JSON.
    public static String toJsonString(RequestConfig requestConfig) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{requestConfig}, null, changeQuickRedirect, true, 35494, new Class[]{RequestConfig.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Returns the empty string when the config or its errorInfoMap is null, or when any
            // step throws. The two puts modify the config's own map, so the network type and data
            // size stay in it after the call and are overwritten on each later call.
            if (!(requestConfig == null || requestConfig.errorInfoMap == null)) {
                requestConfig.errorInfoMap.put(EvaluateEnums.KEY_NETWORK_TYPE, SpeechRequestUtils.getNetworkType());
                requestConfig.errorInfoMap.put(EvaluateEnums.KEY_SEND_DATA_SIZE, "" + requestConfig.sendDataSize);
                return new JSONObject(requestConfig.errorInfoMap).toString();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return "";
    }

    static String formatTime(long j) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(j)}, null, changeQuickRedirect, true, 35495, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class between
        // threads. The text uses the default time zone and the pattern's Chinese year, month and
        // day markers.
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(j));
    }

    /** Other names of {@link #formatSafely}. */
    public static String format(String str, Object... objArr) {
        return formatSafely(str, objArr);
    }

    /**
     * Same as format; both only forward to formatSafely.
     */
    public static String format2(String str, Object... objArr) {
        return formatSafely(str, objArr);
    }

    public static String formatSafely(String str, Object... objArr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, objArr}, null, changeQuickRedirect, true, 35496, new Class[]{String.class, Object[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // A mismatched pattern, such as "%d" given a String argument, throws
            // IllegalFormatConversionException; it is logged and "" is returned instead.
            return String.format(str, objArr);
        } catch (Exception e) {
            AppLog.logException(e);
            return "";
        }
    }
}
