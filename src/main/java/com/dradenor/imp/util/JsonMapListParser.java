/*
 * Parses a JSON array of flat objects with string values into a list of string maps using Gson,
 * and returns an empty list when parsing throws.
 */
package com.dradenor.imp.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonMapListParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<Map<String, String>> parseMapList(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 30824, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full List<Map<String, String>> type, which
        // erasure would otherwise drop.
        Type type = new TypeToken<List<Map<String, String>>>() {
        }.getType();
        try {
            // Gson returns null, not an empty list, for null or empty input.
            return (List) gson.fromJson(str, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing gives a new empty list instead.
            return new ArrayList();
        }
    }
}
