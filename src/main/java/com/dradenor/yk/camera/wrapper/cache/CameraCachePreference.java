/*
 * Describes the preference entry that stores the photo pid cache: one constant whose default is an
 * empty HashMap, marked user-scoped through isUser, with a namespace taken from the enum's own
 * simple name.
 */
package com.dradenor.yk.camera.wrapper.cache;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public enum CameraCachePreference implements LivePreferenceUtils.DefaultValueInterface {
    //KEY_CORRECT_PHOTO_CACHE : 缓存interactId对应的UserImgPid
    KEY_CORRECT_PHOTO_CACHE(new HashMap());

    public static ChangeQuickRedirect changeQuickRedirect;
    static String namespace;

    private Object defaultValue;

    @Override
    public boolean isUser() {
        return true;
    }

    @Override
    public String getNameSpace() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53374, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Computed once and kept in a static field shared by all constants, so the value is always
        // the simple name CameraCachePreference.
        if (namespace == null) {
            namespace = getDeclaringClass().getSimpleName();
        }
        return namespace;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    CameraCachePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
