/*
 * Enum of preference keys that each carry a default value, here a boolean true for
 * DEBUG_CLOUD_SWITCHER. getNameSpace returns the enum's simple class name, computed on the first
 * call and cached in a static field shared by every constant. When PatchProxy reports a call as
 * supported, its result replaces the method body.
 */
package com.baidu.homework.livecommon.preference;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum DebugModeSwitcherPreference implements PreferenceUtils.PreferenceKey {
    DEBUG_CLOUD_SWITCHER(true),
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    private Object defaultValue;

    DebugModeSwitcherPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    static String namespace;

    @Override
    public String getNameSpace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13533, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }
        return namespace;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
