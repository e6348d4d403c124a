/*
 * Decides whether a network error is retryable by checking its numeric code against a fixed set of
 * five codes, filled once when the class loads.
 */
package com.baidu.homework.livecommon.util;

import com.baidu.homework.common.net.ErrorCode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class RetryErrorFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds boxed int codes, so contains compares them by value through Integer.equals, not by
     * identity; nothing in this class changes the list after the static block.
     */
    private static List<Integer> retryCodes;

    static {
        retryCodes = new ArrayList<>();
        retryCodes.add(Integer.valueOf(ErrorCode.CODE_NEG_100680000.getCode()));
        retryCodes.add(Integer.valueOf(ErrorCode.CODE_NEG_100680001.getCode()));
        retryCodes.add(Integer.valueOf(ErrorCode.CODE_NEG_100680003.getCode()));
        retryCodes.add(Integer.valueOf(ErrorCode.CODE_NEG_100680007.getCode()));
        retryCodes.add(Integer.valueOf(ErrorCode.CODE_NEG_100680009.getCode()));
    }

    public static boolean isRetryable(ErrorCode errorCode) {
        // When the Robust redirect reports isSupported, its boxed Boolean is returned instead of
        // the lookup below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{errorCode}, null, changeQuickRedirect, true, 13888, new Class[]{ErrorCode.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Example: CODE_NEG_100680001 is listed, so it yields true; any code outside the five
        // yields false. A null errorCode throws NullPointerException here when the redirect is not
        // taken.
        return retryCodes.contains(Integer.valueOf(errorCode.getCode()));
    }
}
