package com.syronix.arc.gate;

import android.content.Context;
import android.util.Log;

import com.baidu.homework.base.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The gate to the app's structured ("Arc") log: each line is echoed to logcat (marked so the
 * logcat monitor does not feed it back) and appended to a file per log type under
 * {@code files/arc/}. Asking for a type to go to the cloud closes its file into {@code arc/upload/},
 * where the uploader picks it up.
 */
public final class Arc {
    public static final String LOGCAT_MARK = ">>>Arc<<<";
    private static final String TAG = "Arc";
    private static volatile String lessonId = "";

    private Arc() {
    }

    /** One log line: type (file), level (2 info, 3 warning, 4 error), tag, message, method, class, extra. */
    public static void writeLogWithType(String type, int level, String tag, String msg, String method, String cls, String extra) {
        write(type, level, "T", tag, msg, method, cls, extra);
    }

    /** An event line, kept in the same file as the type's log lines. */
    public static void writeLogWithEvent(String type, int level, String event, String msg, String method, String cls, String extra) {
        write(type, level, "E", event, msg, method, cls, extra);
    }

    /** The lesson the following lines belong to. */
    public static void logUpdateLessonID(String id) {
        lessonId = id == null ? "" : id;
    }

    public static String getLessonId() {
        return lessonId;
    }

    /** Closes the current file of this type and queues it for upload. */
    public static synchronized void logWannaToCloudWithType(String type) {
        File dir = logDir();
        if (dir == null) {
            return;
        }
        File current = new File(dir, type + ".log");
        if (!current.exists() || current.length() == 0) {
            return;
        }
        File upload = new File(dir, "upload");
        if (!upload.isDirectory() && !upload.mkdirs()) {
            return;
        }
        File target = new File(upload, type + "_" + lessonId + "_" + System.currentTimeMillis() + ".log");
        if (!current.renameTo(target)) {
            Log.w(TAG, "cannot queue " + current);
        }
    }

    private static synchronized void write(String type, int level, String kind, String tag, String msg,
                                           String method, String cls, String extra) {
        String line = String.format(Locale.US, "%s %s L%d [%s] lesson=%s %s.%s: %s %s",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()), kind, level,
                tag, lessonId, cls, method, msg, extra == null ? "" : extra);
        int priority = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level + 2));
        Log.println(priority, TAG, LOGCAT_MARK + type + " " + line);
        File dir = logDir();
        if (dir == null) {
            return;
        }
        try (Writer out = new FileWriter(new File(dir, type + ".log"), true)) {
            out.write(line);
            out.write('\n');
        } catch (IOException e) {
            Log.w(TAG, "write failed", e);
        }
    }

    private static File logDir() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "arc");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
