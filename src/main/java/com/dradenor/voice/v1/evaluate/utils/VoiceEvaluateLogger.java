/*
 * Writes a LogEntry for a label, request config and message to the shared VoiceEvaluateLog logger
 * at info or error level, stamped with the current time. Both methods are static, so they are
 * called without INSTANCE.
 */
package com.dradenor.voice.v1.evaluate.utils;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.base.AppLog;
import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

public final class VoiceEvaluateLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final VoiceEvaluateLogger INSTANCE = new VoiceEvaluateLogger();

    private VoiceEvaluateLogger() {
    }

    public static final void logInfo(String str, RequestConfig requestConfig, String str2) {
        if (PatchProxy.proxy(new Object[]{str, requestConfig, str2}, null, changeQuickRedirect, true, 35489, new Class[]{String.class, RequestConfig.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // These null checks sit outside the try, so a null argument is thrown to the caller
        // instead of being logged here.
        Intrinsics.checkNotNullParameter(str, "labelName");
        Intrinsics.checkNotNullParameter(requestConfig, "mConfig");
        Intrinsics.checkNotNullParameter(str2, "msg");
        try {
            long currentTimeMillis = System.currentTimeMillis();
            String str3 = str;
            RequestConfig requestConfig2 = requestConfig;
            LogEntry logEntry = new LogEntry(str3, requestConfig2, str2, currentTimeMillis);
            // The entry is passed as an argument, so its JSON comes from its toString when the
            // "%s: %s" pattern is formatted, with the label printed before it.
            VoiceLogFormatter.logger.info("%s: %s", str, logEntry);
        } catch (Exception e) {
            AppLog.logException((Throwable) e);
        }
    }

    public static final void logError(String str, RequestConfig requestConfig, String str2) {
        if (PatchProxy.proxy(new Object[]{str, requestConfig, str2}, null, changeQuickRedirect, true, 35490, new Class[]{String.class, RequestConfig.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(str, "labelName");
        Intrinsics.checkNotNullParameter(requestConfig, "mConfig");
        Intrinsics.checkNotNullParameter(str2, "msg");
        try {
            long currentTimeMillis = System.currentTimeMillis();
            String str3 = str;
            RequestConfig requestConfig2 = requestConfig;
            LogEntry logEntry = new LogEntry(str3, requestConfig2, str2, currentTimeMillis);
            // Same flow as logInfo, but at error level; exceptions raised inside the try go to
            // AppLog.logException instead of the caller.
            VoiceLogFormatter.logger.error("%s: %s", str, logEntry);
        } catch (Exception e) {
            AppLog.logException((Throwable) e);
        }
    }
}
