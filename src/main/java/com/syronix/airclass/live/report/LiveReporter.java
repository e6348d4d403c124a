package com.syronix.airclass.live.report;

import android.content.Context;

import com.syronix.player.PlayerLog;

/**
 * Reports of the live rooms to the back end.
 */
public final class LiveReporter {
    private LiveReporter() {
    }

    /** Sends the players' logs when something went wrong in a room. */
    public static final class LogUploader {
        private LogUploader() {
        }

        /** Queues the player log; {@code reason} says why, {@code type} what kind of problem. */
        public static void upload(Context context, int type, PlayerLog.UploadCallback callback, String reason) {
            PlayerLog.ArcLog.i("LogUploader", "upload type " + type + ": " + reason);
            PlayerLog.upload(callback);
        }
    }
}
