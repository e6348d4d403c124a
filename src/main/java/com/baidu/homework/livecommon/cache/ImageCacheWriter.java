package com.baidu.homework.livecommon.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.homework.livecommon.LiveContext;

import java.io.File;

/**
 * Remembers the photo file taken for an interaction, by interaction id, so the page can ask for it
 * again later.
 */
public final class ImageCacheWriter {
    private static final String PREFS = "live_image_cache";

    private ImageCacheWriter() {
    }

    private static SharedPreferences prefs() {
        return LiveContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void cacheImage(String key, String path) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(path)) {
            prefs().edit().putString(key, path).apply();
        }
    }

    /** The cached file's path, or null when none is cached or the file is gone. */
    public static String getCachedImagePath(String key) {
        String path = TextUtils.isEmpty(key) ? null : prefs().getString(key, null);
        return path != null && new File(path).exists() ? path : null;
    }

    /** Forgets the key and deletes its file. */
    public static void removeCache(String key) {
        String path = TextUtils.isEmpty(key) ? null : prefs().getString(key, null);
        if (path != null) {
            new File(path).delete();
            prefs().edit().remove(key).apply();
        }
    }
}
