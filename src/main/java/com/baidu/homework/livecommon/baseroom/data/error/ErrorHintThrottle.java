/*
 * Shows a network error's message as a toast on the first and second call within a minute and as a
 * timestamped ErrorHintDialog on the third, after which the count starts again. The two public
 * methods run the same logic over separate static counts and window starts, so errors reported
 * through one never push the other toward its dialog. Both turn the NetError into text through
 * extractErrorMessage before showing it.
 */
package com.baidu.homework.livecommon.baseroom.data.error;

import kotlin.text.StringsKt;

import android.content.Context;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows network errors as toasts and escalates to an {@link ErrorHintDialog}
 * on the third error within a minute; each entry point keeps its own counter.
 */
public final class ErrorHintThrottle {
    public static final ErrorHintThrottle INSTANCE = new ErrorHintThrottle();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Window start times in milliseconds, set when a count becomes 1; the initial 0 makes the
     * first call open a new window.
     */
    private static long firstWindowStart;
    private static long altWindowStart;
    private static int firstCount;
    private static int altCount;

    private ErrorHintThrottle() {
    }

    public static final void showNetError(Context context, NetError netError) {
        if (PatchProxy.proxy(new Object[]{context, netError}, null, changeQuickRedirect, true, 12115, new Class[]{Context.class, NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        // With errors at 0 s, 20 s and 40 s, the first two toast and the third opens the dialog;
        // if the third comes at 65 s instead, the count restarts and it toasts as the first of a
        // new window.
        if (System.currentTimeMillis() - firstWindowStart > 60000) {
            firstCount = 0;
        }
        firstCount++;
        if (firstCount == 1) {
            firstWindowStart = System.currentTimeMillis();
        }
        if (firstCount >= 3) {
            INSTANCE.showErrorDialog(context, INSTANCE.extractErrorMessage(netError));
            firstCount = 0;
        } else {
            ToastUtil.showToast((CharSequence) INSTANCE.extractErrorMessage(netError));
        }
    }

    public static final void showNetErrorAlt(Context context, NetError netError) {
        if (PatchProxy.proxy(new Object[]{context, netError}, null, changeQuickRedirect, true, 12116, new Class[]{Context.class, NetError.class}, Void.TYPE).isSupported) {
            return;
        }
        if (System.currentTimeMillis() - altWindowStart > 60000) {
            altCount = 0;
        }
        altCount++;
        if (altCount == 1) {
            altWindowStart = System.currentTimeMillis();
        }
        if (altCount >= 3) {
            INSTANCE.showErrorDialog(context, INSTANCE.extractErrorMessage(netError));
            altCount = 0;
        } else {
            ToastUtil.showToast((CharSequence) INSTANCE.extractErrorMessage(netError));
        }
    }

    /**
     * Returns an empty string for Volley JSON parse failures, "request error" when there is no
     * error, no error code or a blank code message, and otherwise the error code's message.
     */
    private final String extractErrorMessage(NetError netError) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 12117, new Class[]{NetError.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String message = netError != null ? netError.getMessage() : null;
        // JSON parse failures are not shown to the user
        if (message != null && StringsKt.contains(message, "com.android.volley.ParseError: org.json.JSONException", false)) {
            return "";
        }
        ErrorCode errorCode = netError != null ? netError.getErrorCode() : null;
        String errorInfo = errorCode != null ? errorCode.getMessage() : null;
        // isBlank treats whitespace-only text as missing, so a code message made of spaces also
        // gives the default text.
        if (errorInfo == null || StringsKt.isBlank(errorInfo)) {
            return "request error";
        }
        if (netError == null) {
            return null;
        }
        ErrorCode currentErrorCode = netError.getErrorCode();
        return currentErrorCode != null ? currentErrorCode.getMessage() : null;
    }

    private final void showErrorDialog(Context context, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{context, errorMessage}, this, changeQuickRedirect, false, 12118, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bracketed timestamp comes directly before the message, with no space between them.
        new ErrorHintDialog(context).setContent('[' + formatTimestamp() + ']' + errorMessage).show();
    }

    private final String formatTimestamp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12119, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Each call formats the current device time with a new formatter; the fixed locale keeps
        // the layout independent of user settings.
        String presentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return presentDate;
    }
}
