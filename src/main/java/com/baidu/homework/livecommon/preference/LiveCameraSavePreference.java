/*
 * Enum of preference keys whose one key, KEY_CAMERA_SAVE_PATH, defaults to an empty HashMap of
 * strings. getDefaultValue hands back that same map object on every call, because the map is built
 * once along with the constant. The namespace is the enum's simple class name, cached in a static
 * field after the first call unless PatchProxy supplies the result.
 */
package com.baidu.homework.livecommon.preference;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public enum LiveCameraSavePreference implements LivePreferenceUtils.DefaultValueInterface {

    KEY_CAMERA_SAVE_PATH(new HashMap<String, String>());

    public static ChangeQuickRedirect changeQuickRedirect;
    static String namespace;

    @Override
    public boolean isUser() {
        return true;
    }

    @Override
    public String getNameSpace() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13539, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }
        return namespace;
    }

    private Object defaultValue;

    LiveCameraSavePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }
}
