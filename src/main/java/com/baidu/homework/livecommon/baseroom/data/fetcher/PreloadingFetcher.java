/*
 * Hands a lesson's preloaded data, as the preloading cache holds it, to the callback in one
 * synchronous call: the value or an error, then onFinish. No request is made here. When the cache
 * holds nothing, the caller hears an error instead of getting a fetch.
 */
package com.baidu.homework.livecommon.baseroom.data.fetcher;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;

/**
 * Fetches what a room preloads (courseware and resources) for its lesson from the preloading cache
 * the entry flow keeps.
 */
public class PreloadingFetcher {

    private final Activity activity;
    private final long courseId;
    private final long lessonId;
    private final DataCallback callback;
    private String policy;
    private long liveRoomId;

    public PreloadingFetcher(Activity activity, long courseId, long lessonId, DataCallback callback) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.callback = callback;
    }

    public void fetch(String policy, long liveRoomId) {
        this.policy = policy;
        this.liveRoomId = liveRoomId;
        // The cache is read before the callback check, so the read happens even when there is no
        // listener.
        Object preloading = PreloadingCache.getInstance().getValueForce(courseId, lessonId);
        if (callback == null) {
            return;
        }
        if (preloading != null) {
            callback.onResult(preloading);
        } else {
            callback.onError("no preloading data", null);
        }
        // onFinish follows both outcomes, so callers can finish up in one place.
        callback.onFinish();
    }
}
