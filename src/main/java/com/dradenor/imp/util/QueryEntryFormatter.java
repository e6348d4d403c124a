/*
 * Formats one JSON object entry as "key=value" text; CubeRequestHelper.toQueryString hands the
 * shared INSTANCE to joinToString to build an ampersand-joined query string.
 */
package com.dradenor.imp.util;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import java.util.Map;

public final class QueryEntryFormatter extends Lambda implements Function1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final QueryEntryFormatter INSTANCE = new QueryEntryFormatter();

    QueryEntryFormatter() {
        // Arity 1 marks it as a one-argument function.
        super(1);
    }

    /**
     * Generic entry point called by joinToString; it casts the element to a Map.Entry and
     * delegates to the typed overload.
     */
    @Override
    public Object invoke(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 30790, new Class[]{Object.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return invoke((Map.Entry) o);
    }

    public final CharSequence invoke(Map.Entry<String, JsonElement> entry) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 30789, new Class[]{Map.Entry.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // getAsString yields a primitive's text without JSON quotes, so {"a":"1"} gives a=1; a
        // nested object value makes getAsString throw.
        return entry.getKey() + "=" + entry.getValue().getAsString();
    }
}
