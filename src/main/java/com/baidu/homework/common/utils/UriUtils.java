package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Uris for local files. Files handed to other apps go out as file uris with read permission
 * granted on the intent.
 */
public final class UriUtils {
    private UriUtils() {
    }

    public static Uri fromFile(File file) {
        return Uri.fromFile(file);
    }

    public static Uri getFileUri(Context context, File file, Intent intent) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return Uri.fromFile(file);
    }
}
