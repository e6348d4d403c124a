/*
 * Three static methods apply the same three-calls-per-minute rule to error text, each over its own
 * static count and window start shared by every caller. On the third call they pass the text to
 * showErrorDialog, which prefixes a timestamp and opens an ErrorHintDialog. resetCounters clears
 * all three counts at once. Each method first offers the call to the Robust PatchProxy, and a
 * patch that handles it replaces the body.
 */
package com.baidu.homework.livecommon.baseroom.data.error;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows error content in an {@link ErrorHintDialog} once it has been reported
 * three times within a minute; each entry point keeps its own counter.
 */
public final class ErrorContentThrottle {
    public static final ErrorContentThrottle INSTANCE = new ErrorContentThrottle();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Window start times in milliseconds, set on the call that makes a count 1; the initial 0
     * means the first call ever finds its window expired.
     */
    private static long firstWindowStart;
    private static long secondWindowStart;
    private static int firstCount;
    private static int secondCount;
    private static long thirdWindowStart;
    private static int thirdCount;

    private ErrorContentThrottle() {
    }

    public static final void showThrottled(Context context, String errorContent) {
        if (PatchProxy.proxy(new Object[]{context, errorContent}, null, changeQuickRedirect, true, 12127, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The window is measured from its first call and does not slide: calls at 0 s, 50 s and 70
        // s give counts 1, 2 and then 1 again, since more than 60000 ms have passed since 0 s.
        if (System.currentTimeMillis() - firstWindowStart > 60000) {
            firstCount = 0;
        }
        firstCount++;
        if (firstCount == 1) {
            firstWindowStart = System.currentTimeMillis();
        }
        // Reaching 3 shows the dialog and sets the count to 0, so the fourth call opens a new
        // window.
        if (firstCount >= 3) {
            INSTANCE.showErrorDialog(context, errorContent);
            firstCount = 0;
        }
    }

    public static final void showThrottledAlt(Context context, String errorContent) {
        if (PatchProxy.proxy(new Object[]{context, errorContent}, null, changeQuickRedirect, true, 12128, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (System.currentTimeMillis() - secondWindowStart > 60000) {
            secondCount = 0;
        }
        secondCount++;
        if (secondCount == 1) {
            secondWindowStart = System.currentTimeMillis();
        }
        if (secondCount >= 3) {
            INSTANCE.showErrorDialog(context, errorContent);
            secondCount = 0;
        }
    }

    public static final void showThrottledThird(Context context, String errorContent) {
        if (PatchProxy.proxy(new Object[]{context, errorContent}, null, changeQuickRedirect, true, 12129, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The age check here runs only once the count is above 1, so a count of 1 is never cleared
        // by time, and the second and third calls may come at any later moment.
        if (thirdCount > 1 && System.currentTimeMillis() - thirdWindowStart > 60000) {
            thirdCount = 0;
        }
        thirdCount++;
        if (thirdCount == 1) {
            thirdWindowStart = System.currentTimeMillis();
        }
        if (thirdCount >= 3) {
            INSTANCE.showErrorDialog(context, errorContent);
            thirdCount = 0;
        }
    }

    /**
     * Only the counts are cleared; the old window starts stay, but the next call makes its count 1
     * and records a fresh start anyway.
     */
    public static final void resetCounters() {
        firstCount = 0;
        secondCount = 0;
        thirdCount = 0;
    }

    private final void showErrorDialog(Context context, String errorContent) {
        if (PatchProxy.proxy(new Object[]{context, errorContent}, this, changeQuickRedirect, false, 12130, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        new ErrorHintDialog(context).setContent('[' + formatTimestamp() + ']' + errorContent).show();
    }

    private final String formatTimestamp() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12131, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A new formatter reads the current device time in the default time zone; the fixed
        // pattern and locale keep the layout independent of user settings.
        String presentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        return presentDate;
    }
}
