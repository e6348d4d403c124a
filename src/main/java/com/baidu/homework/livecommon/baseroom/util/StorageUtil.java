package com.baidu.homework.livecommon.baseroom.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.JsonUtil;

/**
 * Small values the live room keeps across starts: stored text and objects (as JSON), how often a
 * lesson's ad and exit popup were shown, and whether its evaluation was.
 */
public final class StorageUtil {
    private static final String PREFS = "live_room_storage";
    private static SharedPreferences prefs;

    private StorageUtil() {
    }

    private static synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = LiveContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /** Reads the store anew, so values written by another process are seen. */
    public static synchronized void refresh() {
        prefs = LiveContext.getApplication().getSharedPreferences(PREFS,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Stores any value as JSON. */
    public static void save(String key, Object value) {
        put(key, value == null ? null : JsonUtil.getGson().toJson(value));
    }

    /** The stored value read as {@code type}; null when none. */
    public static <T> T get(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        if (type == String.class) {
            return type.cast(json);
        }
        try {
            return JsonUtil.getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String key(String name, long firstId, long secondId) {
        return name + "_" + LiveContext.getInstance().getUid() + "_" + firstId + "_" + secondId;
    }

    public static int getShowTimes(long firstId, long secondId) {
        return prefs().getInt(key("ad_show", firstId, secondId), 0);
    }

    public static void saveShowTimes(long firstId, long secondId, int times) {
        prefs().edit().putInt(key("ad_show", firstId, secondId), times).apply();
    }

    public static boolean shouldShowEvaluation(long lessonId, long courseId) {
        return !prefs().getBoolean(key("evaluate_shown", lessonId, courseId), false);
    }

    public static void markEvaluationShown(long lessonId, long courseId) {
        prefs().edit().putBoolean(key("evaluate_shown", lessonId, courseId), true).apply();
    }

    public static int getExitPopupCount(long courseId, long lessonId) {
        return prefs().getInt(key("exit_popup", courseId, lessonId), 0);
    }

    public static void setExitPopupCount(long courseId, long lessonId, int count) {
        prefs().edit().putInt(key("exit_popup", courseId, lessonId), count).apply();
    }
}
