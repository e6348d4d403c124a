/*
 * Turns the flowPond JSON held by a KeyInfo into the forms other code sends: a template-filled
 * JSON string, a query string built from it, URL-encoded copies of both, single field values and
 * log entries. getEncodedFlowPondQueryString calls getFlowPondQueryString, which calls
 * getFlowPondJsonString. Each of those two inner steps stores its result back on the KeyInfo and
 * reuses a non-empty stored value on later calls. The conversion and extraction steps catch any
 * Throwable, log it, and fall back to the raw flowPond text, an empty string or null instead of
 * throwing. Each method first passes its arguments to PatchProxy.proxy and returns that result
 * instead of running its own body when isSupported is set.
 */
package com.dradenor.imp.util;

import com.baidu.homework.common.statistics.ActionLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.models.KeyInfo;
import com.dradenor.imp.router.ImpNaRouter;
import com.dradenor.imp.util2.TextStyleUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SpreadBuilder;
import kotlin.text.StringsKt;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 内容：流量池（flowPond）参数的解析、编码与上报
 */
public final class FlowPondUtil {
    /**
     * Passed to every PatchProxy.proxy call in this class; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared object that every caller uses; the constructor is private, so no other instance can
     * be made.
     */
    public static final FlowPondUtil instance = new FlowPondUtil();

    private FlowPondUtil() {
    }

    /**
     * 发送日志，params 在前，其后附加流量池相关参数
     */
    public final void sendStatistic(String name, KeyInfo keyInfo, String... params) {
        // When PatchProxy reports isSupported, the call ends here and no log is sent.
        if (PatchProxy.proxy(new Object[]{name, keyInfo, params}, this, changeQuickRedirect, false, 30800, new Class[]{String.class, KeyInfo.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Capacity 13 is one slot for the spread params plus the 12 fixed key and value entries
        // added below.
        SpreadBuilder spreadBuilder = new SpreadBuilder(13);
        // The caller's params come first and the fixed keys are appended after them, so the logger
        // gets one flat array.
        spreadBuilder.addSpread(params);
        spreadBuilder.add("pageId");
        // String.valueOf on a null Long gives the text "null", so a null keyInfo logs pageId as
        // "null", while actId, lastfrom and sessionId become null elements.
        spreadBuilder.add(String.valueOf(keyInfo != null ? Long.valueOf(keyInfo.getPageId()) : null));
        spreadBuilder.add("actId");
        spreadBuilder.add(keyInfo != null ? keyInfo.getActId() : null);
        spreadBuilder.add("flowPond");
        // As a side effect this may build the JSON and query strings and cache them on keyInfo.
        spreadBuilder.add(getEncodedFlowPondQueryString(keyInfo));
        spreadBuilder.add("lastfrom");
        spreadBuilder.add(keyInfo != null ? keyInfo.getLastFrom() : null);
        spreadBuilder.add("sessionId");
        spreadBuilder.add(keyInfo != null ? keyInfo.getSessionId() : null);
        spreadBuilder.add("sourceType");
        // sourceType is the constant "1" whatever keyInfo holds.
        spreadBuilder.add("1");
        ActionLogger.sendLog(name, 100, (String[]) spreadBuilder.toArray(new String[spreadBuilder.size()]));
    }

    /**
     * 获取平台类型：路由支持时为"1"，否则为"2"
     */
    public final String getPlatformType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30801, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Nothing is cached, so every call asks the router again.
        return ImpNaRouter.instance.isSupported() ? "1" : "2";
    }

    /**
     * 获取URL编码后的flowPond json串，失败时返回原始flowPond
     */
    public final String getEncodedFlowPondJson(KeyInfo keyInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyInfo}, this, changeQuickRedirect, false, 30802, new Class[]{KeyInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String encode;
        try {
            // The text is URL-encoded as UTF-8, so {"a":1} becomes %7B%22a%22%3A1%7D and spaces
            // become +.
            encode = URLEncoder.encode(getFlowPondJsonString(keyInfo), "utf-8");
        } catch (Throwable th) {
            TextStyleUtils.logError("flowPondJson: ex ->" + th, null, 2, null);
            // On failure the raw flowPond is returned unencoded, or "" when keyInfo or its
            // flowPond is null, so callers cannot tell the encoded form from the raw one.
            String flowPond = keyInfo != null ? keyInfo.getFlowPond() : null;
            encode = flowPond != null ? flowPond : "";
        }
        return encode;
    }

    /**
     * 获取URL编码后的flowPond查询串，失败时返回原始flowPond
     */
    public final String getEncodedFlowPondQueryString(KeyInfo keyInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyInfo}, this, changeQuickRedirect, false, 30803, new Class[]{KeyInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String encode;
        try {
            // Same encoding and fallback as getEncodedFlowPondJson, but applied to the query
            // string.
            encode = URLEncoder.encode(getFlowPondQueryString(keyInfo), "utf-8");
        } catch (Throwable th) {
            TextStyleUtils.logError("flowPondQueryString: ex ->" + th, null, 2, null);
            String flowPond = keyInfo != null ? keyInfo.getFlowPond() : null;
            encode = flowPond != null ? flowPond : "";
        }
        return encode;
    }

    /**
     * 获取flowPond查询串，已有缓存时直接返回，否则生成后存回keyInfo
     */
    private final String getFlowPondQueryString(KeyInfo keyInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyInfo}, this, changeQuickRedirect, false, 30804, new Class[]{KeyInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        boolean hasQueryString = false;
        String cachedQueryString;
        // A null or empty cached value counts as absent, so an empty result is computed again on
        // every call.
        if (keyInfo != null && (cachedQueryString = keyInfo.getFlowPondQueryString()) != null) {
            if (cachedQueryString.length() > 0) {
                hasQueryString = true;
            }
        }
        if (hasQueryString) {
            return keyInfo.getFlowPondQueryString();
        }
        String flowPond = keyInfo != null ? keyInfo.getFlowPond() : null;
        if (flowPond == null) {
            flowPond = "";
        }
        String queryString;
        try {
            // The query string is built from the JSON string, so this also fills the JSON cache on
            // keyInfo; instance is the same object as this.
            queryString = CubeRequestHelper.INSTANCE.toQueryString(instance.getFlowPondJsonString(keyInfo));
        } catch (Throwable th) {
            TextStyleUtils.logError("replaceFlowPondQueryString: ex ->" + th, null, 2, null);
            // The raw flowPond fallback is cached below as well, so later calls return it without
            // trying again.
            queryString = flowPond;
        }
        if (keyInfo != null) {
            // Once stored, the value no longer follows later changes to flowPond, sessionId, actId
            // or pageId until the cached field is cleared.
            keyInfo.setFlowPondQueryString(queryString);
        }
        return queryString;
    }

    /**
     * 获取json flow_pond，已有缓存时直接返回，否则填充参数后存回keyInfo
     */
    public final String getFlowPondJsonString(KeyInfo keyInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyInfo}, this, changeQuickRedirect, false, 30805, new Class[]{KeyInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        boolean hasJsonString = false;
        String cachedJsonString;
        // Same cache rule as the query string: null or empty means build it now.
        if (keyInfo != null && (cachedJsonString = keyInfo.getFlowPondJsonString()) != null) {
            if (cachedJsonString.length() > 0) {
                hasJsonString = true;
            }
        }
        if (hasJsonString) {
            return keyInfo.getFlowPondJsonString();
        }
        String flowPond = keyInfo != null ? keyInfo.getFlowPond() : null;
        if (flowPond == null) {
            flowPond = "";
        }
        String jsonString;
        try {
            String sessionId = keyInfo != null ? keyInfo.getSessionId() : null;
            if (sessionId == null) {
                sessionId = "";
            }
            String actId = keyInfo != null ? keyInfo.getActId() : null;
            if (actId == null) {
                actId = "";
            }
            // Missing sessionId or actId become "", but pageId goes through String.valueOf and
            // becomes the text "null" when keyInfo is null.
            Map<String, Object> cubeParams = CubeRequestHelper.INSTANCE.buildCubeParams(sessionId, actId, String.valueOf(keyInfo != null ? Long.valueOf(keyInfo.getPageId()) : null));
            // flowPond serves as the template, and cubeParams supplies the values filled into it.
            jsonString = CubeRequestHelper.INSTANCE.fillJsonTemplate(flowPond, cubeParams);
        } catch (Throwable th) {
            TextStyleUtils.logError("replaceFlowPondJsonString: ex ->" + th, null, 2, null);
            // On failure the unfilled flowPond is returned and cached as the JSON string.
            jsonString = flowPond;
        }
        if (keyInfo != null) {
            keyInfo.setFlowPondJsonString(jsonString);
        }
        return jsonString;
    }

    /**
     * 获取skuid
     */
    public final String getSkuId(KeyInfo keyInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyInfo}, this, changeQuickRedirect, false, 30806, new Class[]{KeyInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String flowPond = keyInfo != null ? keyInfo.getFlowPond() : null;
        if (flowPond == null) {
            flowPond = "";
        }
        // Reads the raw flowPond, not the cached filled JSON, so values filled in from the
        // template are not seen here.
        String extractJsonValue = extractJsonValue(flowPond, "skuid");
        return extractJsonValue == null ? "" : extractJsonValue;
    }

    /**
     * 获取 GuideUniqid
     */
    public final String getGuideUniqid(KeyInfo keyInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyInfo}, this, changeQuickRedirect, false, 30807, new Class[]{KeyInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String flowPond = keyInfo != null ? keyInfo.getFlowPond() : null;
        if (flowPond == null) {
            flowPond = "";
        }
        String extractJsonValue = extractJsonValue(flowPond, "guideUniqid");
        return extractJsonValue == null ? "" : extractJsonValue;
    }

    /**
     * 获取pvid
     */
    public final String getPvid(KeyInfo keyInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyInfo}, this, changeQuickRedirect, false, 30808, new Class[]{KeyInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String flowPond = keyInfo != null ? keyInfo.getFlowPond() : null;
        if (flowPond == null) {
            flowPond = "";
        }
        String extractJsonValue = extractJsonValue(flowPond, "pvid");
        return extractJsonValue == null ? "" : extractJsonValue;
    }

    /**
     * 从flowPond字符串获取pvid
     */
    public final String getPvid(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 30809, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same lookup as the KeyInfo overload, but on text the caller passes in; null input is
        // treated as "".
        String extractJsonValue = extractJsonValue(str == null ? "" : str, "pvid");
        return extractJsonValue == null ? "" : extractJsonValue;
    }

    /**
     * 获取 psid
     */
    public final String getPsid(KeyInfo keyInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyInfo}, this, changeQuickRedirect, false, 30810, new Class[]{KeyInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String flowPond = keyInfo != null ? keyInfo.getFlowPond() : null;
        if (flowPond == null) {
            flowPond = "";
        }
        String extractJsonValue = extractJsonValue(flowPond, "psid");
        return extractJsonValue == null ? "" : extractJsonValue;
    }

    /**
     * 获取 grade_id
     */
    public final String getGradeId(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 30811, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String extractJsonValue = extractJsonValue(str == null ? "" : str, "gradeid");
        return extractJsonValue == null ? "" : extractJsonValue;
    }

    /**
     * handleScheme 为 "1" 时返回1，否则返回0
     */
    public final int getHandleSchemeFlag(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 30812, new Class[]{String.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        String extractJsonValue = extractJsonValue(str == null ? "" : str, "handleScheme");
        // Numbers and strings both count, because quotes are trimmed: {"handleScheme":1} and
        // {"handleScheme":"1"} give 1, while "true", a missing key or bad JSON give 0.
        return Intrinsics.areEqual(extractJsonValue != null ? extractJsonValue : "", "1") ? 1 : 0;
    }

    /**
     * 取出json对象中key对应的值并去掉两端引号，取不到时返回null
     */
    private final String extractJsonValue(String str, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, key}, this, changeQuickRedirect, false, 30813, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Unparsable text is logged and gives null; so do an array, a primitive or an object
            // without the key.
            JsonElement element = JsonParser.parseString(str);
            if (element.isJsonObject()) {
                JsonObject asJsonObject = element.getAsJsonObject();
                if (asJsonObject.has(key)) {
                    // toString yields JSON text, so "abc" arrives as "\"abc\"", 12 as "12", a JSON
                    // null as "null" and a nested object as its JSON; escape sequences inside
                    // strings stay escaped.
                    String valueElement = asJsonObject.get(key).toString();
                    // trim strips every leading and trailing quote character, not only one pair.
                    return StringsKt.trim(valueElement, '"');
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            TextStyleUtils.logError("ex is " + th, null, 2, null);
        }
        return null;
    }

    /**
     * 把json中已有的key替换为replaceString，失败时返回原串
     */
    public final String replaceFlowPondParam(String newJsonStr, String key, String replaceString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{newJsonStr, key, replaceString}, this, changeQuickRedirect, false, 30814, new Class[]{String.class, String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JsonElement element = JsonParser.parseString(newJsonStr);
            if (element.isJsonObject()) {
                JsonObject asJsonObject = element.getAsJsonObject();
                if (asJsonObject.has(key)) {
                    // Removing before adding moves the key to the end of Gson's insertion-ordered
                    // object, and the value is always a JSON string: {"pvid":5,"x":1} with "7"
                    // becomes {"x":1,"pvid":"7"}.
                    asJsonObject.remove(key);
                    asJsonObject.addProperty(key, replaceString);
                    return asJsonObject.toString();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            TextStyleUtils.logError("ex is " + th, null, 2, null);
        }
        // Reached when the text is not an object, lacks the key, or failed to parse; the input is
        // returned unchanged.
        TextStyleUtils.logError("replaceFlowPondParam failed!!!", null, 2, null);
        return newJsonStr;
    }
}
