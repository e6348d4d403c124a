/*
 * Preference key enum for the stored real name, with the single constant KEY_MVP_REALNAME. The
 * static setRealname and getRealname write and read it through LivePreferenceUtils.
 * LivePreferenceUtils receives the constant as a DefaultValueInterface, which exposes a namespace
 * and a default value.
 */
package com.dradenor.yike.mvp.plugin.common.util;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum RealNamePerPreference implements LivePreferenceUtils.DefaultValueInterface {
    KEY_MVP_REALNAME("");
    
    private Object defaultValue;

    public static ChangeQuickRedirect changeQuickRedirect;
    static String namespace;
    
    @Override
    public String getNameSpace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44453, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The namespace is computed lazily from the enum's simple class name,
        // "RealNamePerPreference", and cached in a static field that the constant shares.
        String str = namespace;
        if (str == null) {
            str = getDeclaringClass().getSimpleName();
        }
        namespace = str;
        return namespace;
    }
    
    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }
    
    private RealNamePerPreference(Object obj) {
        this.defaultValue = obj;
    }

    public static void setRealname(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 44454, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Writes use the same constant that getRealname reads, so both go through one key.
        LivePreferenceUtils.setString(KEY_MVP_REALNAME, str);
    }
    
    public static String getRealname() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 44455, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return LivePreferenceUtils.getString(KEY_MVP_REALNAME);
    }
}
