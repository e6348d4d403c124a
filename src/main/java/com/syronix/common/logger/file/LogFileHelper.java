package com.syronix.common.logger.file;

import android.content.Context;

import java.io.File;

/**
 * The app's log files (in the app's files folder, "logs").
 */
public final class LogFileHelper {
    public static final String DIR = "logs";

    private LogFileHelper() {
    }

    public static String getLogDirPath(Context context) {
        return new File(context.getFilesDir(), DIR).getAbsolutePath();
    }

    /** Deletes the log files; the folder stays. */
    public static void clearLogs(Context context) {
        File[] files = new File(getLogDirPath(context)).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
