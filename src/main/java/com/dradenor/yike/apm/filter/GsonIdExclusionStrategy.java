/*
 * Gson exclusion rule that drops every field named exactly "id" when serializing and
 * deserializing, whatever class declares it, and never excludes a whole class. JsonUtil installs
 * it on its shared Gson instance.
 */
package com.dradenor.yike.apm.filter;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * gson transient id 字段
 **/
public class GsonIdExclusionStrategy implements ExclusionStrategy{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false, 35692, new Class[]{FieldAttributes.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The comparison is exact and case-sensitive on the Java field name, so fields named "ID"
        // or "userId" are kept.
        return f.getName().equals("id");
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
