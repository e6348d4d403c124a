package com.dradenor.voice.v1.evaluate.utils;

import O00000Oo.O00000oo.O00000Oo.O000O0OO;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Immutable log record whose JSON form is built in toString, anew on every call.
 */
public final class LogEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String labelName;
    private final RequestConfig config;
    private final String msg;
    private final long timestamp;

    public LogEntry(String str, RequestConfig requestConfig, String str2, long j) {
        O000O0OO.O00000oO(str, "labelName");
        O000O0OO.O00000oO(requestConfig, "config");
        O000O0OO.O00000oO(str2, "msg");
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
        // Because the map is rebuilt here, the output reflects the config at formatting time, and
        // each call writes network type and data size into its errorInfoMap again.
        Map<String, String> buildMap = buildMap(this.labelName, this.config, this.msg, this.timestamp);
        String jSONObject = new JSONObject(buildMap).toString();
        O000O0OO.O00000o0((Object) jSONObject, "json.toString()");
        return jSONObject;
    }

    private final Map<String, String> buildMap(String str, RequestConfig requestConfig, String str2, long j) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, requestConfig, str2, new Long(j)}, this, changeQuickRedirect, false, 35498, new Class[]{String.class, RequestConfig.class, String.class, Long.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // LinkedHashMap keeps insertion order, so entries are handed on in the order they are put
        // below.
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("label", str);
        linkedHashMap.put("device", "android");
        linkedHashMap.put("msg", str2);
        String formatTime = VoiceLogFormatter.formatTime(j);
        O000O0OO.O00000o0((Object) formatTime, "transferLongToDate(time)");
        linkedHashMap.put("timestamp", formatTime);
        // Unlike VoiceLogFormatter.buildLogMap, the config here is required and every config field
        // is always written.
        String str3 = requestConfig.engineUUID;
        O000O0OO.O00000o0((Object) str3, "mConfig.engineUUID");
        linkedHashMap.put("engineUUID", str3);
        String str4 = requestConfig.sessionUUID;
        O000O0OO.O00000o0((Object) str4, "mConfig.sessionUUID");
        linkedHashMap.put("sessionUUID", str4);
        String serviceType = VoiceEvaluateStatUtils.getServiceType(requestConfig);
        O000O0OO.O00000o0((Object) serviceType, "getServiceType(mConfig)");
        linkedHashMap.put("serviceType", serviceType);
        String str5 = EvaluateEnums.KEY_ERROR_INFO_MAP;
        O000O0OO.O00000o0((Object) str5, "KEY_ERROR_INFO_MAP");
        String jsonString = VoiceLogFormatter.toJsonString(requestConfig);
        O000O0OO.O00000o0((Object) jsonString, "constructMapString(mConfig)");
        linkedHashMap.put(str5, jsonString);
        String str6 = EvaluateEnums.KEY_MODULE_FROM;
        O000O0OO.O00000o0((Object) str6, "KEY_MODULE_FROM");
        String from = requestConfig.getFrom();
        O000O0OO.O00000o0((Object) from, "mConfig.getFrom()");
        linkedHashMap.put(str6, from);
        // Operation type 1 is recognition; any other value, including 0, counts as evaluation.
        if (requestConfig.getOperationType() == 1) {
            String str7 = EvaluateEnums.RECOGNIZE_TYPE_ENGINE;
            O000O0OO.O00000o0((Object) str7, "RECOGNIZE_TYPE_ENGINE");
            linkedHashMap.put("engineType", str7);
        } else {
            String str8 = EvaluateEnums.EVALUATE_TYPE_ENGINE;
            O000O0OO.O00000o0((Object) str8, "EVALUATE_TYPE_ENGINE");
            linkedHashMap.put("engineType", str8);
        }
        return linkedHashMap;
    }
}
