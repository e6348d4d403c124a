/*
 * Turns a count of seconds into an "mm:ss" string, and takes the minute or second part back out of
 * such a string with a single leading zero dropped. It holds no state and is used through one
 * shared instance. formatSeconds writes the strings that firstTimeUnit and lastTimeUnit are built
 * to read.
 */
package com.dradenor.yike.mvp.plugin.timer.format;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public final class TimeFormatter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final TimeFormatter instance = new TimeFormatter();

    /**
     * 秒数上限为3599，格式化为 mm:ss
     */
    public final String formatSeconds(int seconds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(seconds)}, this, changeQuickRedirect, false, 48269, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // The "mm" pattern wraps every hour, so without this clamp 3600 would print "00:00"; it
        // prints "59:59" instead. Negative values are not clamped.
        if (seconds >= 3600) {
            seconds = 3599;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        // UTC makes the millisecond value read as elapsed time; a local zone with a half-hour
        // offset would shift the minutes.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The seconds become milliseconds after the epoch, e.g. 75 becomes 75000 and formats as
        // "01:15".
        String format = simpleDateFormat.format(Integer.valueOf(seconds * 1000));
        Intrinsics.checkNotNullExpressionValue(format, "simpleDateFormat.format(ts)");
        return format;
    }

    public final String firstTimeUnit(String msFormat) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msFormat}, this, changeQuickRedirect, false, 48270, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Intrinsics.checkNotNullParameter(msFormat, "msFormat");
        List<String> parts = StringsKt.split(msFormat, new String[]{":"}, false, 0);
        // Takes the part before the first colon, e.g. "01:15" gives "01"; a string with no colon
        // is returned whole.
        String str = parts != null && parts.size() > 0 ? parts.get(0) : "00";
        // Drops one leading zero only from a two-character part: "01" gives "1", "10" stays "10",
        // "0" stays "0", and the "00" fallback gives "0".
        return ((str.length() != 2 || !StringsKt.startsWith(str, "0", false)) ? str : str.substring(1, 2)).toString();
    }

    public final String lastTimeUnit(String msFormat) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msFormat}, this, changeQuickRedirect, false, 48271, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Intrinsics.checkNotNullParameter(msFormat, "msFormat");
        List<String> parts = StringsKt.split(msFormat, new String[]{":"}, false, 0);
        // Takes the part after the last colon, e.g. "01:05" gives "05", which the next line turns
        // into "5".
        String str = parts != null && parts.size() > 0 ? parts.get(parts.size() - 1) : "00";
        return ((str.length() != 2 || !StringsKt.startsWith(str, "0", false)) ? str : str.substring(1, 2)).toString();
    }

    private TimeFormatter() {
    }
}
