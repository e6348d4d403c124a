/*
 * Decides whether the device can run AI detection, from the platform SDK level and a device level
 * reported by LiveEventConstants.
 */
package com.dradenor.yike.mvp.aidetect;

import android.os.Build;

import com.baidu.homework.livecommon.event.LiveEventConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AiSupportChecker {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSupportedVersion(int min, int sdkLimit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(min), new Integer(sdkLimit)}, null, changeQuickRedirect, true, 37565, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The SDK check is strict and the level check is inclusive. With sdkLimit 23 and min 2,
        // SDK 23 gives false at any level, while SDK 24 with level 2 gives true.
        return Build.VERSION.SDK_INT > sdkLimit && LiveEventConstants.getDeviceLevel() >= min;
    }
}
