package com.dradenor.doraemon.utils;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.base.AppLog;

/**
 * @ClassName IpUtils
 * @Description: IP地址工具类
 */
public class IpUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String sDefaultIpAddress = "0.0.0.0";

    /**
     * 获取IP地址，获取不到时返回 0.0.0.0
     */
    public static String getIpAddress() {
        // A supported proxy result comes from a patch and is returned in place of the body below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29653, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String iPForVersion4 = "";
        try {
            // Any exception from the lookup is swallowed so that the caller still gets a string
            // back. The exception is logged only in debug builds.
            iPForVersion4 = getIpAddress(AppContextHolder.getContext());
        } catch (Exception e) {
            if (AppContextHolder.isDebug()) {
                AppLog.logException(e);
            }
        }
        if (StringUtils.isEmpty(iPForVersion4)) {
            iPForVersion4 = sDefaultIpAddress;
        }
        return iPForVersion4;
    }

    /**
     * 未实现，始终返回 null
     */
    private static String getIpAddress(Context appContext) {
        return null;
    }
}
