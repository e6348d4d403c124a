/*
 * Static helpers for the playback bar. One joins strings into a single error-level log line. The
 * other two turn a count of seconds into minutes and seconds text. Each method first asks
 * PatchProxy whether a patch handles the call; if so, it returns the patch's result.
 */
package com.dradenor.yike.mvp.playback.plugin.bar.format;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One logger with tag "Playback" is shared by every call.
     */
    private static Logger logger = new Logger("Playback", true);

    public static void logInfo(String... infos) {
        if (PatchProxy.proxy(new Object[]{infos}, null, changeQuickRedirect, true, 42678, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Playback log:");
        // Each part is followed by ", ", and the trailing one is removed below: logInfo("a", "b")
        // gives "Playback log:a, b".
        for (String info : infos) {
            sb.append(info);
            sb.append(", ");
        }
        // With no arguments nothing was appended, so the message is just the prefix and nothing
        // must be deleted.
        if (infos.length > 0) {
            sb.delete(sb.length() - 2, sb.length());
        }
        // Logs at error level under the label "addLogInfo".
        logger.e("addLogInfo", sb.toString());
    }


    public static String formatDuration(int duration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(duration)}, null, changeQuickRedirect, true, 42679, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        // Minutes are not wrapped into hours: 125 gives m=2, s=5 and "2:05", while 3725 gives
        // "62:05".
        long s = duration % 60;
        long m = duration / 60;
        return formatter.format("%d:%02d", m, s).toString();

    }

    public static String formatClock(int duration) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(duration)}, null, changeQuickRedirect, true, 42680, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        long s = duration % 60;
        long m = duration / 60;
        // Same split as formatDuration, but minutes are zero-padded to two digits: 125 gives
        // "02:05".
        return formatter.format("%02d:%02d", m, s).toString();

    }
}
