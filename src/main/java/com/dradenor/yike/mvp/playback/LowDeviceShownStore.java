/*
 * Remembers, per user and class, whether the low-end device prompt has been shown, using a string
 * set kept in preferences under one key. Entries have the form userId_classId. markLowDeviceShown
 * reads the set, adds the entry and writes the set back, and isLowDeviceShown looks the same entry
 * up.
 */
package com.dradenor.yike.mvp.playback;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * @description: 低端机提示弹窗显示记录存储
 */
public class LowDeviceShownStore {
    /**
     * Hot-patch hook, null by default; each method first asks PatchProxy whether a loaded patch
     * handles the call and, if so, returns the patch result instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isLowDeviceShown(long classId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(classId)}, null, changeQuickRedirect, true, 42164, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Set<String> data = getLowDeviceShownSet();
        if (data != null) {
            // The key for user 7 and class 42 is "7_42", so a record made under one account does
            // not count for another account on the same device.
            return data.contains(LiveContext.getInstance().getUserId() + "_" + classId);
        }
        return false;
    }

    public static Set<String> getLowDeviceShownSet() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 42165, new Class[0], Set.class);
        if (proxyResult.isSupported) {
            return (Set) proxyResult.result;
        }
        return LivePreferenceUtils.getStringSet(LiveCommonPreference.KEY_LIVE_PLAYBACK_LOW_DEVICE_SHOW);
    }

    public static void markLowDeviceShown(long classId) {
        if (PatchProxy.proxy(new Object[]{new Long(classId)}, null, changeQuickRedirect, true, 42166, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Set<String> data = getLowDeviceShownSet();
        // With no stored set yet, a new LinkedHashSet is started; adding an id that is already
        // present leaves the set unchanged.
        if (data == null) {
            data = new LinkedHashSet<>();
        }
        data.add(LiveContext.getInstance().getUserId() + "_" + classId);
        LivePreferenceUtils.putStringSet(LiveCommonPreference.KEY_LIVE_PLAYBACK_LOW_DEVICE_SHOW, data);
    }
}
