/*
 * Sends statistic events as flat key/value string pairs under the tag "voice_extra_dot" through
 * VoiceEvaluateStatUtils.sendNlog. Both public sendDot overloads route into sendDotInternal. With
 * no config it builds a short record with code -1. With a config it builds a full record with code
 * 0 plus the config's score type, UUIDs, error-info JSON and module source. truncate is a separate
 * string helper.
 */
package com.dradenor.voice.v1.evaluate.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.voice.v1.evaluate.EvaluateEnums;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

public class VoiceDotLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void sendDot(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 35482, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates with a null config, so sendDot("x") ends in sendRawDot with event "statistic",
        // code -1, detail "x" and extra "extra_dot".
        sendDot(null, str);
    }

    public static void sendDot(RequestConfig requestConfig, String str) {
        if (PatchProxy.proxy(new Object[]{requestConfig, str}, null, changeQuickRedirect, true, 35483, new Class[]{RequestConfig.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Event "statistic", code 0 and extra "extra_dot" are fixed here; the code 0 survives only
        // on the config path, because the null path substitutes -1.
        sendDotInternal(requestConfig, "statistic", 0, str, "extra_dot");
    }

    private static void sendDotInternal(RequestConfig requestConfig, String str, int i, String str2, String str3) {
        if (PatchProxy.proxy(new Object[]{requestConfig, str, new Integer(i), str2, str3}, null, changeQuickRedirect, true, 35484, new Class[]{RequestConfig.class, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (requestConfig == null) {
            sendRawDot(str, -1, str2, str3, "voice_extra_dot");
        } else {
            sendDotFull(requestConfig, str, i, str2, str3, "voice_extra_dot");
        }
    }

    private static void sendDotFull(RequestConfig requestConfig, String str, int i, String str2, String str3, String str4) {
        if (PatchProxy.proxy(new Object[]{requestConfig, str, new Integer(i), str2, str3, str4}, null, changeQuickRedirect, true, 35485, new Class[]{RequestConfig.class, String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Arguments alternate key then value, so any added field needs both entries in adjacent
        // positions. toJsonString also writes the network type and data size into the config's
        // errorInfoMap as a side effect.
        logMessage(str4, EvaluateEnums.KEY_EVENT, str, EvaluateEnums.KEY_CODE, String.valueOf(i), EvaluateEnums.KEY_DETAIL, str2, EvaluateEnums.KEY_SCORE_TYPE, String.valueOf(requestConfig.getScoreType()), EvaluateEnums.KEY_ENGINE_UUID, requestConfig.engineUUID, EvaluateEnums.KEY_SESSION_UUID, requestConfig.sessionUUID, EvaluateEnums.KEY_EXTRA, str3, EvaluateEnums.KEY_ERROR_INFO_MAP, VoiceLogFormatter.toJsonString(requestConfig), EvaluateEnums.KEY_MODULE_FROM, requestConfig.getFrom());
    }

    private static void sendRawDot(String str, int i, String str2, String str3, String str4) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(i), str2, str3, str4}, null, changeQuickRedirect, true, 35486, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logMessage(str4, EvaluateEnums.KEY_EVENT, str, EvaluateEnums.KEY_CODE, String.valueOf(i), EvaluateEnums.KEY_DETAIL, str2, EvaluateEnums.KEY_EXTRA, str3);
    }

    // Caps the string at 100 characters.
    public static String truncate(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 35487, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null and strings of up to 100 chars come back unchanged; a 150-char string returns its
        // first 100 chars, indices 0 to 99.
        return (str == null || str.length() <= 100) ? str : str.substring(0, 100);
    }

    private static void logMessage(String str, String... strArr) {
        if (PatchProxy.proxy(new Object[]{str, strArr}, null, changeQuickRedirect, true, 35488, new Class[]{String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The first argument is the log tag; the rest stays a flat key/value array for sendNlog.
        VoiceEvaluateStatUtils.sendNlog(str, strArr);
    }
}
