/*
 * Defines preference keys for offline data, each carrying a default value given at construction,
 * for use with LivePreferenceUtils. getNameSpace supplies the namespace that all keys are grouped
 * under.
 */
package com.dradenor.yike.mvp.offline.repository.cache;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum OfflinePreference implements LivePreferenceUtils.DefaultValueInterface {
    KEY_OFFLINE_CLICK_ITEM("");

    public static ChangeQuickRedirect changeQuickRedirect;
    private Object defaultValue;
    static String namespace;

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    OfflinePreference(Object obj) {
        this.defaultValue = obj;
    }

    @Override
    public String getNameSpace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42015, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Computed once and cached in a static field shared by every constant. It is the enum's
        // simple name, OfflinePreference, unless namespace was already set.
        String str = namespace;
        if (str == null) {
            str = getDeclaringClass().getSimpleName();
        }
        namespace = str;
        return str;
    }
}
