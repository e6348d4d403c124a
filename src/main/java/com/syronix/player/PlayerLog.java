package com.syronix.player;

import android.content.Context;
import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.syronix.arc.gate.Arc;

import java.io.File;

/**
 * Logging of the stream players: engine log folders, the player's Arc log ("rtc"), and its upload.
 */
public final class PlayerLog {
    private static final String TAG = "PlayerLog";
    private static final String ARC_TYPE = "rtc";
    /** Whether the engines run their self inspection; off unless a run turns it on. */
    public static boolean xunjian = false;
    private static volatile LogCallback logCallback;

    private PlayerLog() {
    }

    /** Receives the player's log lines. */
    public interface LogCallback {
        default void onLog(String msg) {
        }
    }

    /** Told when an upload of the player log was queued. */
    public interface UploadCallback {
        default void onUpload(boolean queued) {
        }
    }

    /** The folder an engine writes its own log files to. */
    public static String getLogPath(String engine) {
        Context context = AppContextHolder.getAppContext();
        File dir = new File(context.getFilesDir(), "player_log/" + engine);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void setLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void e(String msg) {
        ArcLog.e(TAG, msg);
    }

    public static void printStack() {
        ArcLog.e(TAG, Log.getStackTraceString(new Throwable("stack")));
    }

    /** Queues the player log for upload. */
    public static void upload(UploadCallback callback) {
        Arc.logWannaToCloudWithType(ARC_TYPE);
        if (callback != null) {
            callback.onUpload(true);
        }
    }

    /** The players' debugging lines, in logcat only. */
    public static final class DebugLog {
        private static final com.syronix.common.logger.Logger LOGGER = new com.syronix.common.logger.Logger(TAG, true);

        private DebugLog() {
        }

        public static void d(String tag, String msg) {
            LOGGER.d(tag, msg);
        }

        public static void i(String tag, String msg) {
            LOGGER.i(tag, msg);
        }

        public static void e(String tag, String msg) {
            LOGGER.e(tag, msg);
        }

        public static void e(String tag, String msg, Throwable t) {
            LOGGER.e(tag, msg, t);
        }
    }

    /** Same as {@link ArcLog}. */
    public static final class LOG {
        private LOG() {
        }

        public static void e(String tag, String msg) {
            ArcLog.e(tag, msg);
        }
    }

    /** The player's lines in the Arc log. */
    public static final class ArcLog {
        private ArcLog() {
        }

        public static void i(String tag, String msg) {
            write(2, tag, msg);
        }

        public static void e(String tag, String msg) {
            write(4, tag, msg);
        }

        public static void e(String tag, String msg, Throwable t) {
            write(4, tag, msg + "\n" + Log.getStackTraceString(t));
        }

        private static void write(int level, String tag, String msg) {
            Arc.writeLogWithType(ARC_TYPE, level, tag, msg, "", TAG, "");
            LogCallback callback = logCallback;
            if (callback != null) {
                callback.onLog(tag + " " + msg);
            }
        }
    }
}
