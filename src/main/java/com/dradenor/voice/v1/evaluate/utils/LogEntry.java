/*
 * Captures one log record (a label, a request config, a message and a millisecond timestamp) and
 * renders it as a JSON object string when toString is called. The constructor only stores the
 * values. The config is read later, inside buildMap, so what appears is the config's state at
 * formatting time, not at construction. buildMap uses VoiceLogFormatter for the time text and the
 * error-info JSON, and VoiceEvaluateStatUtils for the service type.
 */
package com.dradenor.voice.v1.evaluate.utils;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LogEntry {
    /**
     * PatchProxy.proxy is consulted with this field at the head of each method; when its result
     * reports isSupported, that result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String labelName;
    private final RequestConfig config;
    private final String msg;
    private final long timestamp;

    public LogEntry(String str, RequestConfig requestConfig, String str2, long j) {
        Intrinsics.checkNotNullParameter(str, "labelName");
        Intrinsics.checkNotNullParameter(requestConfig, "config");
        Intrinsics.checkNotNullParameter(str2, "msg");
        this.labelName = str;
        this.config = requestConfig;
        this.msg = str2;
        this.timestamp = j;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35497, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Map<String, String> buildMap = buildMap(this.labelName, this.config, this.msg, this.timestamp);
        // Every map value is a String, so the nested error-info JSON goes into the output as an
        // escaped string value, not as a nested object.
        String jSONObject = new JSONObject(buildMap).toString();
        Intrinsics.checkNotNullExpressionValue(jSONObject, "json.toString()");
        return jSONObject;
    }

    private final Map<String, String> buildMap(String str, RequestConfig requestConfig, String str2, long j) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, requestConfig, str2, new Long(j)}, this, changeQuickRedirect, false, 35498, new Class[]{String.class, RequestConfig.class, String.class, Long.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // A LinkedHashMap keeps the insertion order used below: label, device, msg, timestamp,
        // engineUUID, sessionUUID, serviceType, the error-info key, the module-from key, then
        // engineType.
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("label", str);
        linkedHashMap.put("device", "android");
        linkedHashMap.put("msg", str2);
        String formatTime = VoiceLogFormatter.formatTime(j);
        Intrinsics.checkNotNullExpressionValue(formatTime, "transferLongToDate(time)");
        linkedHashMap.put("timestamp", formatTime);
        // These Kotlin checks throw when a config value is null, for example a sessionUUID that
        // was never set, so toString fails instead of writing a null.
        String str3 = requestConfig.engineUUID;
        Intrinsics.checkNotNullExpressionValue(str3, "mConfig.engineUUID");
        linkedHashMap.put("engineUUID", str3);
        String str4 = requestConfig.sessionUUID;
        Intrinsics.checkNotNullExpressionValue(str4, "mConfig.sessionUUID");
        linkedHashMap.put("sessionUUID", str4);
        String serviceType = VoiceEvaluateStatUtils.getServiceType(requestConfig);
        Intrinsics.checkNotNullExpressionValue(serviceType, "getServiceType(mConfig)");
        linkedHashMap.put("serviceType", serviceType);
        String str5 = EvaluateEnums.KEY_ERROR_INFO_MAP;
        Intrinsics.checkNotNullExpressionValue(str5, "KEY_ERROR_INFO_MAP");
        // toJsonString also writes the network type and sent data size into the config's own
        // errorInfoMap, so every toString call changes that shared map.
        String jsonString = VoiceLogFormatter.toJsonString(requestConfig);
        Intrinsics.checkNotNullExpressionValue(jsonString, "constructMapString(mConfig)");
        linkedHashMap.put(str5, jsonString);
        String str6 = EvaluateEnums.KEY_MODULE_FROM;
        Intrinsics.checkNotNullExpressionValue(str6, "KEY_MODULE_FROM");
        String from = requestConfig.getFrom();
        Intrinsics.checkNotNullExpressionValue(from, "mConfig.getFrom()");
        linkedHashMap.put(str6, from);
        // Operation type 1 selects the recognize engine label; any other value, such as 0 or 2,
        // selects the evaluate engine label.
        if (requestConfig.getOperationType() == 1) {
            String str7 = EvaluateEnums.RECOGNIZE_TYPE_ENGINE;
            Intrinsics.checkNotNullExpressionValue(str7, "RECOGNIZE_TYPE_ENGINE");
            linkedHashMap.put("engineType", str7);
        } else {
            String str8 = EvaluateEnums.EVALUATE_TYPE_ENGINE;
            Intrinsics.checkNotNullExpressionValue(str8, "EVALUATE_TYPE_ENGINE");
            linkedHashMap.put("engineType", str8);
        }
        return linkedHashMap;
    }
}
