package com.work.debugplugin.util;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/** What the debug page does with a picked file: shows where it is and how big it is. */
public final class FileActionUtil {
    private FileActionUtil() {
    }

    public static void handleFile(Context context, String path, String file) {
        if (context == null) {
            return;
        }
        File target = new File(path, file);
        String text = target.exists() ? target.getAbsolutePath() + " (" + target.length() + " B)" : "文件不存在: " + target.getAbsolutePath();
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
