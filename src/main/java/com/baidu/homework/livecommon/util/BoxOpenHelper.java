package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * The reward box of a lesson: it may be opened once per lesson and kind of room (type 1 live,
 * 2 playback). The checks answer whether it is still to be opened; {@link #markShown} records
 * that it was.
 */
public final class BoxOpenHelper {
    public static final LiveEvent BOX_CLICK = new LiveEvent("reward box click", "BOX_CLICK");
    public static final LiveEvent BOX_EXIT = new LiveEvent("reward box exit", "BOX_EXIT");
    private static final String PREFS = "live_reward_box";

    /** Whether the box can be opened. */
    public interface Callback {
        void onResult(boolean canOpen);
    }

    /** Whether the box can be opened; {@link #onCheck} hands on to {@link #onResult} unless overridden. */
    public abstract static class BoxOpenCallback {
        public void onResult(boolean canOpen) {
        }

        public void onCheck(boolean canOpen) {
            onResult(canOpen);
        }
    }

    private BoxOpenHelper() {
    }

    private static SharedPreferences prefs() {
        return LiveContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(long lessonId, int type) {
        return LiveContext.getInstance().getUid() + "_" + lessonId + "_" + type;
    }

    /** Whether the lesson's box is still to be opened. */
    public static boolean canOpen(long lessonId, int type) {
        return !prefs().getBoolean(key(lessonId, type), false);
    }

    public static void markShown(long lessonId, int type) {
        prefs().edit().putBoolean(key(lessonId, type), true).apply();
    }

    public static void check(Activity activity, long lessonId, long courseId, long liveRoomId, int type, Callback callback) {
        if (callback != null && !ActivityUtils.isFinishingOrDestroyed(activity)) {
            callback.onResult(canOpen(lessonId, type));
        }
    }

    private static void check(Activity activity, long lessonId, int type, BoxOpenCallback callback) {
        if (callback != null && !ActivityUtils.isFinishingOrDestroyed(activity)) {
            callback.onCheck(canOpen(lessonId, type));
        }
    }

    public static void checkOpenBox(Activity activity, long lessonId, long courseId, long liveRoomId, int type, BoxOpenCallback callback) {
        check(activity, lessonId, type, callback);
    }

    public static void checkExit(Activity activity, long lessonId, long courseId, long liveRoomId, int type, BoxOpenCallback callback) {
        check(activity, lessonId, type, callback);
    }

    public static void checkFishReward(Activity activity, long lessonId, long courseId, long splitId, int type, BoxOpenCallback callback) {
        check(activity, lessonId, type, callback);
    }

    public static void reportClick(long lessonId, int type) {
        EventTracker2.track(BOX_CLICK, "lessonId", String.valueOf(lessonId), "type", String.valueOf(type));
    }

    public static void reportBoxClick(long lessonId, int type) {
        reportClick(lessonId, type);
    }

    public static void reportExit(long lessonId, int type) {
        EventTracker2.track(BOX_EXIT, "lessonId", String.valueOf(lessonId), "type", String.valueOf(type));
    }
}
