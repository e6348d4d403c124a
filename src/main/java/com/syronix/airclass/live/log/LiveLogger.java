package com.syronix.airclass.live.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.common.net.NetError;
import com.syronix.arc.gate.Arc;

/**
 * The live room's log: exit marks, flushing the room log to the upload queue, and the old
 * three-screen tracking.
 */
public final class LiveLogger {
    private static final String TYPE = "room";

    private LiveLogger() {
    }

    /** Result of {@link #upload}. */
    public interface UploadCallback {
        void onSuccess();

        void onFailure(NetError error);
    }

    /** Queues the room log written so far for upload. */
    public static void flush() {
        Arc.logWannaToCloudWithType(TYPE);
    }

    public static void logExit() {
        mark("exit");
    }

    public static void logExitClassroom() {
        mark("exitClassroom");
    }

    public static void onExit() {
        mark("onExit");
    }

    public static void onFinish() {
        mark("finish");
    }

    public static void trackEvent(String key) {
        LegacyTrackLog.trackEvent(key);
    }

    /**
     * Queues the room log of the lesson played between the two times for upload, then reports
     * on the main thread.
     */
    public static void upload(Context context, String startTime, String endTime, UploadCallback callback) {
        Arc.writeLogWithEvent(TYPE, 2, "upload", "start=" + startTime + " end=" + endTime, "upload", "LiveLogger", "");
        flush();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onSuccess);
        }
    }

    private static void mark(String event) {
        Arc.writeLogWithEvent(TYPE, 2, event, event, event, "LiveLogger", "");
        flush();
    }
}
