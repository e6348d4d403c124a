/*
 * Preference keys for the entry animation, each with its own default value; KEY_ENTRY_COUNT
 * defaults to an empty map from lesson id to count.
 */
package com.dradenor.yike.mvp.plugin.entryanim.cache;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public enum EntryAnimPreference implements LivePreferenceUtils.DefaultValueInterface {
    /**
     * The constant is built once, so this HashMap default is a single instance owned by the
     * constant.
     */
    KEY_ENTRY_COUNT(new HashMap<String, Integer>());

    private Object defaultValue;

    public static ChangeQuickRedirect changeQuickRedirect;
    static String namespace;

    @Override
    public boolean isUser() {
        return true;
    }

    @Override
    public String getNameSpace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44496, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Computed on first call and cached in a static field that all constants share; it holds
        // the enum's simple class name.
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }

        return namespace;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    EntryAnimPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
