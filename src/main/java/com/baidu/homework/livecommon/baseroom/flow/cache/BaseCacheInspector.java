/*
 * Checks on the main thread whether one lesson's four entry values are still held in memory by
 * their caches, and logs a warning that names each one that is absent. startInspectCache sets the
 * lesson and schedules the first check one interval later. Each run schedules the next, so checks
 * go on until stopInspectCache removes the pending one.
 */
package com.baidu.homework.livecommon.baseroom.flow.cache;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * While a room is open, checks every {@link #INTERVAL_MS} that its entry data is still cached and
 * logs what is missing.
 */
public final class BaseCacheInspector {
    public static final long INTERVAL_MS = 30_000L;
    private static final String TAG = "RoomCacheInspector";
    private static final BaseCacheInspector INSTANCE = new BaseCacheInspector();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long courseId;
    private long lessonId;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            inspect();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    private BaseCacheInspector() {
    }

    public static BaseCacheInspector getInstance() {
        return INSTANCE;
    }

    public void startInspectCache(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        // A pending check is dropped first, so that a second start does not run two chains of
        // checks that each schedule themselves again.
        handler.removeCallbacks(check);
        handler.postDelayed(check, INTERVAL_MS);
    }

    public void stopInspectCache() {
        handler.removeCallbacks(check);
    }

    private void inspect() {
        StringBuilder missing = new StringBuilder();
        // getCachedValue reads memory only, so a value written to disk but not loaded since the
        // process restarted is still reported as missing.
        if (InitRoomCache.getInstance().getCachedValue(courseId, lessonId) == null) {
            missing.append(" initroom");
        }
        if (InitCache.getInstance().getCachedValue(courseId, lessonId) == null) {
            missing.append(" init");
        }
        if (PreloadingCache.getInstance().getCachedValue(courseId, lessonId) == null) {
            missing.append(" preloading");
        }
        if (SignalCache.getInstance().getCachedValue(courseId, lessonId) == null) {
            missing.append(" signalrestore");
        }
        if (missing.length() > 0) {
            Log.w(TAG, "course " + courseId + " lesson " + lessonId + " missing:" + missing);
        }
    }
}
