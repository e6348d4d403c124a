/*
 * Routes old-style log calls to one shared Logger at the level each method names, using the tag
 * "old_log" unless the caller passes one. Calls go first to PatchProxy, and a method skips its own
 * body when the proxy reports the call as supported. Object payloads are turned into text by
 * toLogString. The two methods that take a ready message string write it as given.
 */
package com.baidu.homework.livecommon.logcat;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

/**
 * 兼容老的log打印
 */
@Deprecated
public class LegacyLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single Logger shared by every static method, created when the class loads.
     */
    private static Logger logger = new Logger("LogcatHelper", true);

    /** A plain log line (info level). */
    public static void log(String msg) {
        // Delegates to logInfo, which does the proxy check and handles null or Throwable payloads.
        logInfo(msg);
    }

    public static void logVerbose(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 13225, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.v("old_log", toLogString(object));
    }

    public static void logDebug(Object object) {
        if (!PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 13228, new Class[]{Object.class}, Void.TYPE).isSupported) {
            logger.d("old_log", toLogString(object));
        }
    }

    /**
     * Same as logDebug, except the caller's tag replaces "old_log".
     */
    public static void logDebugWithTag(String tag, Object object) {
        if (!PatchProxy.proxy(new Object[]{tag, object}, null, changeQuickRedirect, true, 13230, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            logger.d(tag, toLogString(object));
        }
    }

    public static void logInfo(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 13232, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.i("old_log", toLogString(object));
    }

    public static void logInfoWithTag(String tag, Object object) {
        if (PatchProxy.proxy(new Object[]{tag, object}, null, changeQuickRedirect, true, 13233, new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.i(tag, toLogString(object));
    }

    public static void logWarn(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 13235, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.w("old_log", toLogString(object));
    }

    public static void logError(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 13238, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("old_log", toLogString(object));
    }

    public static void logErrorWithThread(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 13239, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The thread's name and id go before msg with no space between them: a thread named worker
        // with id 42 gives "ThreadInfo worker[42];" followed by msg. msg skips toLogString, so a
        // null msg is appended as the text null.
        logger.e("old_log", String.format("ThreadInfo %s[%s];", Thread.currentThread().getName(), Long.valueOf(Thread.currentThread().getId())) + msg);
    }

    public static void logErrorWithArgs(String msg, Object... args) {
        if (PatchProxy.proxy(new Object[]{msg, args}, null, changeQuickRedirect, true, 13241, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Only args[0] is appended, after ", ", and any further arguments are ignored. msg is not
        // used as a format string. A null msg throws from the StringBuilder constructor.
        StringBuilder sb = new StringBuilder(msg);
        if (args != null && args.length > 0) {
            sb.append(", ").append(toLogString(args[0]));
        }
        logger.e("old_log", sb.toString());
    }

    public static void logErrorWithThrowable(String msg, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{msg, throwable}, null, changeQuickRedirect, true, 13243, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // The message and throwable go straight to the logger without passing through toLogString.
        logger.e("old_log", msg, throwable);
    }

    private static String toLogString(Object object) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{object}, null, changeQuickRedirect, true, 13249, new Class[]{Object.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (object == null) {
            return "Log with null Object";
        } else {
            if (object instanceof Throwable) {
                return Log.getStackTraceString((Throwable) object);
            }
            return object.toString();
        }
    }
}
