/*
 * Wraps one shared Gson built with GsonIdExclusionStrategy, so every conversion here leaves out
 * fields named "id" when writing and when reading JSON. toJson and the Class-based fromJson let
 * Gson exceptions reach the caller. The Type-based fromJson catches them and returns null instead.
 */
package com.dradenor.yike.apm.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.filter.GsonIdExclusionStrategy;

import java.lang.reflect.Type;

/**
 * json解析
 **/

public class JsonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once at class load and never reassigned in this class, so the gson null checks below
     * pass whenever the class loaded.
     */
    private static Gson gson = new GsonBuilder().setExclusionStrategies(new GsonIdExclusionStrategy()).create();

    public static String toJson(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null,
                changeQuickRedirect, true, 35706, new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported)
            return (String) proxyResult.result;
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    public static <T> T fromJson(String gsonString, Class<T> cls) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gsonString, cls},
                null, changeQuickRedirect, true, 35707, new Class[]{String.class, Class.class},
                Object.class);
        if (proxyResult.isSupported)
            return (T) proxyResult.result;
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    /**
     * Use this overload for generic targets, such as a List type built with a Gson TypeToken.
     * Malformed JSON is printed and turned into null, so a null result can mean either bad input
     * or a JSON null.
     */
    public static <T> T fromJson(String gsonString, Type type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gsonString, type},
                null, changeQuickRedirect, true, 35708, new Class[]{String.class, Type.class}, Object.class);
        if (proxyResult.isSupported)
            return (T) proxyResult.result;
        try {
            if (gson != null) {
                return gson.fromJson(gsonString, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
