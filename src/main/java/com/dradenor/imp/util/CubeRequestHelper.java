package com.dradenor.imp.util;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.util2.TextStyleUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.Map;
import java.util.Set;

/**
 * Cube 渠道请求工具类
 *
 * <p>该工具包含两个核心能力：
 * <ul>
 *   <li>{@link #buildCubeParams} - 构建 Cube 渠道的公共参数</li>
 *   <li>{@link #fillJsonTemplate} - 将参数替换到 JSON 模板中</li>
 * </ul>
 *
 * <p>使用示例：
 * <pre>
 * Map<String, Object> params = CubeRequestHelper.INSTANCE.buildCubeParams(sessionId, actId, lastPageId);
 * String json = CubeRequestHelper.INSTANCE.fillJsonTemplate(templateJson, params);
 * String queryString = CubeRequestHelper.INSTANCE.toQueryString(json);
 * </pre>
 *
 */
public final class CubeRequestHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final CubeRequestHelper INSTANCE = new CubeRequestHelper();

    private CubeRequestHelper() {
    }

    /**
     * 构建 Cube 渠道公共参数
     *
     * <p>返回包含以下字段的 Map：
     * <ul>
     *   <li>cubeSessionId: 传入的 cubeSessionId</li>
     *   <li>fcid: 与 actId 相同</li>
     *   <li>actId: 传入的 actId</li>
     *   <li>mofangActType: 固定值 4</li>
     *   <li>marketType: 固定值 CUBE</li>
     *   <li>lastpageid: 由调用方传入</li>
     * </ul>
     *
     * @param cubeSessionId Cube 会话 ID
     * @param actId         actId
     * @param lastPageId    页面标记
     * @return 包含 Cube 渠道公共参数的 Map
     */
    public final Map<String, Object> buildCubeParams(String cubeSessionId, String actId, String lastPageId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cubeSessionId, actId, lastPageId}, this, changeQuickRedirect, false, 30786, new Class[]{String.class, String.class, String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Intrinsics.checkNotNullParameter(cubeSessionId, "cubeSessionId");
        Intrinsics.checkNotNullParameter(actId, "actId");
        Intrinsics.checkNotNullParameter(lastPageId, "lastpageid");
        // All three inputs are logged through logError on every call.
        TextStyleUtils.logError("cubeSessionId:" + cubeSessionId + ",actId:" + actId + ",lastpageid:" + lastPageId, null, 2, null);
        // fcid and actId both carry actId. mofangActType is the Integer 4, so fillJsonTemplate
        // writes it as a JSON number, not a string.
        return MapsKt.mapOf(
                TuplesKt.to("cubeSessionId", cubeSessionId),
                TuplesKt.to("fcid", actId),
                TuplesKt.to("actId", actId),
                TuplesKt.to("mofangActType", 4),
                TuplesKt.to("marketType", "CUBE"),
                TuplesKt.to("lastpageid", lastPageId)
        );
    }

    /**
     * 将参数替换到 JSON 模板字符串中
     *
     * <p>遍历 replacements 中的每个键值对，如果 JSON 中存在对应的字段，
     * 则根据值的类型进行替换（保持原有类型）。
     *
     * <p>支持的类型：String、Number、Boolean、Character，其他类型按 toString() 处理
     *
     * @param jsonString   原始 JSON 字符串
     * @param replacements 需要替换的参数 Map
     * @return 替换后的完整 JSON 字符串
     */
    public final String fillJsonTemplate(String jsonString, Map<String, ? extends Object> replacements) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString, replacements}, this, changeQuickRedirect, false, 30787, new Class[]{String.class, Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        Intrinsics.checkNotNullParameter(replacements, "replacements");
        // The root must be a JSON object. Malformed text or any other root type makes this throw.
        JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();

        for (Map.Entry<String, ? extends Object> entry : replacements.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Only keys already at the template's top level are replaced. Parameters the template
            // lacks are dropped, and nested fields are never touched.
            if (jsonObject.has(key)) {
                // The value's Java type decides the JSON type. For example, a template string "0"
                // given an Integer becomes the number 0.
                if (value instanceof String) {
                    jsonObject.addProperty(key, (String) value);
                } else if (value instanceof Number) {
                    jsonObject.addProperty(key, (Number) value);
                } else if (value instanceof Boolean) {
                    jsonObject.addProperty(key, (Boolean) value);
                } else if (value instanceof Character) {
                    jsonObject.addProperty(key, (Character) value);
                } else {
                    // A null value reaches this branch and throws NullPointerException.
                    jsonObject.addProperty(key, value.toString());
                }
            }
        }

        String resultJson = new Gson().toJson(jsonObject);
        Intrinsics.checkNotNullExpressionValue(resultJson, "Gson().toJson(jsonObject)");
        return resultJson;
    }

    /**
     * 将 JSON 字符串转换为 URL 查询参数格式
     *
     * <p>例如：{"a":"1","b":"2"} 转换为 "a=1&b=2"
     *
     * @param jsonString JSON 格式的字符串
     * @return 转换后的查询参数字符串（key=value 用 & 连接）
     */
    public final String toQueryString(String jsonString) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 30788, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        // The same rule as fillJsonTemplate applies: the root must be a JSON object, or this
        // throws.
        JsonObject jsonObject = JsonParser.parseString(jsonString).getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
        Intrinsics.checkNotNullExpressionValue(entrySet, "jsonObject.entrySet()");
        // Pairs are joined with & in the object's key order. Keys and values are used as they are,
        // without URL encoding.
        return CollectionsKt.joinToString(entrySet, "&", "", "", -1, "...",
            QueryEntryFormatter.INSTANCE);
    }
}
