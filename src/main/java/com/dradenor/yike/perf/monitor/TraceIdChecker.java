/*
 * Reports whether a string contains the literal text "traceId": by a substring test, without
 * parsing it as JSON.
 */
package com.dradenor.yike.perf.monitor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TraceIdChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasTraceId(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 51418, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Null or empty input returns false. Input such as {"traceId":"a"} matches, but "traceId"
        // : with a space before the colon does not.
        if (TextUtils.isEmpty(str) || !str.contains("\"traceId\":")) {
            return false;
        }
        return true;
    }
}
