/*
 * Checks a failed request's error code and reports the URL and code to ErrorContentThrottle for
 * all but three silent codes. It returns the text the caller should show: empty for the silent
 * codes, a fixed message for two other codes, and the code's own message otherwise.
 */
package com.baidu.homework.livecommon.baseroom.data.error;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Reports a failed request and returns the message to show for it.
 */
public final class NetErrorMessageBuilder {
    public static final NetErrorMessageBuilder INSTANCE = new NetErrorMessageBuilder();
    public static ChangeQuickRedirect changeQuickRedirect;

    private NetErrorMessageBuilder() {
    }

    public static final String buildErrorMessage(Context context, String url, NetError netError) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url, netError}, null, changeQuickRedirect, true, 12132, new Class[]{Context.class, String.class, NetError.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // netError and its error code are dereferenced without checks, so both must be non-null.
        String errorInfo = netError.getErrorCode().getMessage();
        String str = "";
        // These codes return before anything is reported, so they never count toward the
        // throttle's dialog.
        if (Intrinsics.areEqual(netError.getErrorCode(), ErrorCode.CODE_NEG_100680000) || Intrinsics.areEqual(netError.getErrorCode(), ErrorCode.CODE_NEG_100680001) || Intrinsics.areEqual(netError.getErrorCode(), ErrorCode.CODE_NEG_100680007)) {
            return "";
        }
        // The reported text is the URL followed by the error code's string form; every third
        // report within a minute opens a dialog.
        ErrorContentThrottle.showThrottled(context, url + str + netError.getErrorCode());
        if (Intrinsics.areEqual(netError.getErrorCode(), ErrorCode.CODE_NEG_100680002) || Intrinsics.areEqual(netError.getErrorCode(), ErrorCode.CODE_NEG_100680005)) {
            return "\u6570\u636e\u683c\u5f0f\u9519\u8bef\uff0c\u5efa\u8bae\u60a8\u5347\u7ea7\u5230\u6700\u65b0\u7248\u672c\u540e\u91cd\u8bd5";
        }
        if (!StringsKt.contains(errorInfo, "", false)) {
            return errorInfo + str;
        }
        String message = netError.getErrorCode().getMessage();
        return message;
    }
}
