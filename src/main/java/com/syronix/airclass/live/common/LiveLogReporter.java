/*
 * Records classroom live-session events (show, interaction, submit, close) both to
 * LivePlayReporter under the livelcs category and to the local legacy log. Every public report
 * method first offers the call to the Robust patch proxy and returns early when a patch handles
 * it. Otherwise it fixes the event name, passes -1 for webPid when it has none, and forwards its
 * own key/value extras to logEvent. logEvent merges those extras with the shared static pageState
 * and lessonId, which are read at call time, so they should be set before a lesson's events are
 * reported. A separate lookup tells whether an error code is in the silent set.
 */
package com.syronix.airclass.live.common;

import android.text.TextUtils;

import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashSet;

public final class LiveLogReporter {
    /**
     * Patch hook passed to every PatchProxy.proxy call; when the result is supported, the patch
     * result replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copied into every event's content as pagestate; it is a static shared by all callers, so the
     * last value written is what each event carries.
     */
    public static int pageState;
    /**
     * Copied into every event's content as lessonid, read at the moment each event is logged.
     */
    public static long lessonId;
    /**
     * The raw set holds boxed Integers added through an anonymous-subclass initializer, so lookups
     * must box to Integer as well; a Long with the same value would never match.
     */
    public static HashSet silentErrorCodes = new HashSet() {
        {
            add(31006);
            add(31007);
            add(31008);
            add(31022);
            add(51000);
            add(31025);
            add(31044);
            add(31026);
            add(15008);
            add(15003);
            add(15007);
            add(15009);
            add(15020);
            add(15018);
            add(15017);
            add(15016);
            add(15015);
            add(15019);
            add(15011);
            add(15012);
            add(31033);
            add(31031);
            add(31032);
            add(31034);
            add(31036);
            add(31035);
            add(31037);
            add(31039);
            add(15021);
        }
    };

    /**
     * Returns true only when code is one of the listed values, e.g. 31006 gives true and 31005
     * gives false; a supported patch result takes precedence.
     */
    public static boolean isSilentErrorCode(int code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, 16922, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return silentErrorCodes.contains(Integer.valueOf(code));
    }

    public static void reportDelayReceived(int signNo, long msgId) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId)}, null, changeQuickRedirect, true, 16925, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logEvent("delay_received", "", signNo, msgId, -1, false);
    }

    public static void reportShow(int signNo, long msgId) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId)}, null, changeQuickRedirect, true, 16927, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logEvent("show", "", signNo, msgId, -1, false);
    }

    public static void reportShowWithUrl(int signNo, long msgId, String url, int webPid) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId), url, new Integer(webPid)}, null, changeQuickRedirect, true, 16928, new Class[]{Integer.TYPE, Long.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same show event as reportShow, but webpid carries the web page's pid and the url is
        // appended as an extra pair.
        logEvent("show", "", signNo, msgId, webPid, false, "url", url);
    }

    public static void reportShowFailed(int signNo, long msgId, String error, int webPid) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId), error, new Integer(webPid)}, null, changeQuickRedirect, true, 16929, new Class[]{Integer.TYPE, Long.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logEvent("show_failed", "", signNo, msgId, webPid, false, "error", error);
    }

    public static void reportShowError(int signNo, long msgId, String error) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId), error}, null, changeQuickRedirect, true, 16930, new Class[]{Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Emits the same show_failed event as reportShowFailed, only without a pid, so the content
        // carries webpid -1.
        logEvent("show_failed", "", signNo, msgId, -1, false, "error", error);
    }

    public static void reportInteraction(int signNo, long msgId, String interaction) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId), interaction}, null, changeQuickRedirect, true, 16931, new Class[]{Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logEvent("interaction", "", signNo, msgId, -1, false, "interaction", interaction);
    }

    public static void reportInteractionWithFlag(int signNo, long msgId, String interaction, boolean skipReport) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId), interaction, new Byte(skipReport ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 16932, new Class[]{Integer.TYPE, Long.TYPE, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With skipReport true the event is kept out of LivePlayReporter but is still written to
        // the local log.
        logEvent("interaction", "", signNo, msgId, -1, skipReport, "interaction", interaction);
    }

    public static void reportSubmit(int signNo, long msgId) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId)}, null, changeQuickRedirect, true, 16933, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logEvent("submit", "", signNo, msgId, -1, false);
    }

    public static void reportSubmitSuccess(int signNo, long msgId) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId)}, null, changeQuickRedirect, true, 16934, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        logEvent("submit_success", "", signNo, msgId, -1, false);
    }

    public static void reportSubmitFailed(int signNo, long msgId, String error) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId), error}, null, changeQuickRedirect, true, 16935, new Class[]{Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logEvent("submit_failed", "", signNo, msgId, -1, false, "error", error);
    }

    public static void reportClose(int signNo, long msgId, int auto, String from, int webPid) {
        Object[] args = {new Integer(signNo), new Long(msgId), new Integer(auto), from, new Integer(webPid)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[5];
        Class intType = Integer.TYPE;
        paramTypes[0] = intType;
        Class longType = Long.TYPE;
        paramTypes[1] = longType;
        paramTypes[2] = intType;
        paramTypes[3] = String.class;
        paramTypes[4] = intType;
        if (PatchProxy.proxy(args, null, redirect, true, 16936, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        // auto is turned into a string because every extra must be a String; from only reaches the
        // local log line, not the reported content.
        logEvent("close", from, signNo, msgId, webPid, false, "auto", auto + "");
    }

    public static void reportAutoClose(int signNo, long msgId, int auto, String from) {
        if (PatchProxy.proxy(new Object[]{new Integer(signNo), new Long(msgId), new Integer(auto), from}, null, changeQuickRedirect, true, 16937, new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Identical event to reportClose except that webpid is fixed at -1.
        logEvent("close", from, signNo, msgId, -1, false, "auto", auto + "");
    }

    /**
     * Shared sink for all report methods; extras must be key/value pairs such as ("error", msg).
     */
    private static void logEvent(String event, String from, int signNo, long msgId, int webPid, boolean skipReport, String... extras) {
        String fromPart;
        Object[] args = {event, from, new Integer(signNo), new Long(msgId), new Integer(webPid), new Byte(skipReport ? (byte) 1 : 0), extras};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        Class[] paramTypes = new Class[7];
        paramTypes[0] = String.class;
        paramTypes[1] = String.class;
        Class intType = Integer.TYPE;
        paramTypes[2] = intType;
        Class longType = Long.TYPE;
        paramTypes[3] = longType;
        paramTypes[4] = intType;
        paramTypes[5] = Boolean.TYPE;
        paramTypes[6] = String[].class;
        if (PatchProxy.proxy(args, null, redirect, true, 16938, paramTypes, Void.TYPE).isSupported) {
            return;
        }
        // 附加参数须成对出现（key, value）
        if (extras == null || extras.length % 2 == 0) {
            // An odd-length extras array fails the outer check and the event is dropped silently;
            // a null array passes it but is dropped here, while a call with no extras gives an
            // empty array, which still logs the fixed fields.
            if (extras != null) {
                int length = extras.length;
                // Content is a flat list alternating key and value, with the fixed keys first in
                // this order and then the caller's pairs; LivePlayReporter receives it as a
                // String[].
                ArrayList content = new ArrayList();
                content.add("signno");
                content.add(signNo + "");
                content.add("pagestate");
                content.add(pageState + "");
                content.add("lessonid");
                content.add(lessonId + "");
                content.add("msgid");
                content.add(msgId + "");
                content.add("from");
                // The from key always carries the literal NA; the caller's from value only appears
                // in the local log line below.
                content.add("NA");
                content.add("webpid");
                content.add(webPid + "");
                // Steps by two so that extras[index + 1] is the value for extras[index]; the
                // even-length check keeps index + 1 in bounds, e.g. four extras are read as pairs
                // (0,1) and (2,3).
                for (int index = 0; index < length; index += 2) {
                    content.add(extras[index]);
                    content.add(extras[index + 1]);
                }
                if (!skipReport) {
                    LivePlayReporter.report("livelcs", event, (String[]) content.toArray(new String[0]));
                }
                // For a close event from "btn" the line reads log chain: livelcs event=[close]
                // from=[btn] content=[signno, 3, pagestate, ...]; an empty or null from leaves the
                // from part out, and ArrayList's toString supplies the bracketed list.
                StringBuilder sb = new StringBuilder();
                sb.append("log chain: livelcs event=[");
                sb.append(event);
                sb.append("] ");
                if (!TextUtils.isEmpty(from)) {
                    fromPart = "from=[" + from + "]";
                } else {
                    fromPart = "";
                }
                sb.append(fromPart);
                sb.append(" content=");
                sb.append(content);
                sb.append("");
                LegacyLogger.log(sb.toString());
            }
        }
    }
}
