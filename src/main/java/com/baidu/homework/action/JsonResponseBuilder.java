/*
 * Wraps a status code and a list of key/value pairs into a JSONObject shaped as {"code": code,
 * "data": {key: value, ...}}, unless the patch proxy supplies the result instead.
 */
package com.baidu.homework.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final JSONObject buildResponse(int code, Pair<String, ? extends Object>... data) throws JSONException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code), data}, null, changeQuickRedirect, true, 85, new Class[]{Integer.TYPE, Pair[].class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("code", code);
        JSONObject dataObject = new JSONObject();
        // Pairs are put in order, so a repeated key keeps its last value. No pairs give an empty
        // data object, and org.json drops a key whose value is null.
        for (Pair<String, ? extends Object> pair : data) {
            dataObject.put(pair.component1(), pair.component2());
        }
        jSONObject.put("data", dataObject);
        return jSONObject;
    }
}
