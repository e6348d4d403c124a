/*
 * Loads the lesson's init data by reusing the base loader's cache-or-request flow, with only the
 * source cache changed.
 */
package com.baidu.homework.livecommon.baseroom.data.loader;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;

/**
 * Second stage of entering a lesson: the lesson's init data.
 */
public class InitLoader extends RoomLoader {

    private final int from;
    private final String source;

    public InitLoader(Activity activity, long courseId, long lessonId, int from, String source, DataCallback callback) {
        super(activity, courseId, lessonId, callback);
        this.from = from;
        this.source = source;
    }

    /**
     * Replaces the step-info read, so both the first check and the reread after the server request
     * use the init cache.
     */
    @Override
    protected Object cached() {
        return InitCache.getInstance().getValue(courseId, lessonId);
    }
}
