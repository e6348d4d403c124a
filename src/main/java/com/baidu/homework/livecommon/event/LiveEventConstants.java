package com.baidu.homework.livecommon.event;

import android.app.ActivityManager;
import android.content.Context;

import com.baidu.homework.livecommon.LiveContext;

/**
 * Room events of the live pages, the periodic "still in class" record, and the device level the
 * room's features are chosen by.
 */
public final class LiveEventConstants {
    public static final LiveEvent ROOM_RESTORED = new LiveEvent("room restored after process death", "ROOM_RESTORED");
    public static final LiveEvent SCREEN_METRICS = new LiveEvent("screen metrics", "SCREEN_METRICS");
    public static final LiveEvent EVENT_DEVICE_CHECK = new LiveEvent("device check", "EVENT_DEVICE_CHECK");
    public static final LiveEvent LIVING_TICK = new LiveEvent("in class", "LIVING_TICK");

    public static final int DEVICE_LEVEL_LOW = 0;
    public static final int DEVICE_LEVEL_MIDDLE = 1;
    public static final int DEVICE_LEVEL_HIGH = 2;

    private static final long GB = 1024L * 1024L * 1024L;

    private LiveEventConstants() {
    }

    /** Records that the user is still in the lesson's class. */
    public static void post(long lessonId) {
        EventTracker2.track(LIVING_TICK, "lessonId", String.valueOf(lessonId));
    }

    /** Low below 3 GB of memory or 4 cores, high from 6 GB and 8 cores, middle otherwise. */
    public static int getDeviceLevel() {
        long totalMem = 0;
        Context context = LiveContext.getApplication();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMem = info.totalMem;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        if (totalMem < 3 * GB || cores < 4) {
            return DEVICE_LEVEL_LOW;
        }
        if (totalMem >= 6 * GB && cores >= 8) {
            return DEVICE_LEVEL_HIGH;
        }
        return DEVICE_LEVEL_MIDDLE;
    }
}
