package com.baidu.homework.livecommon.baseroom.data.loader;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;

/**
 * First stage of entering a lesson: the step information the entry flow keeps for it.
 */
public class RoomLoader {

    protected final Activity activity;
    protected final long courseId;
    protected final long lessonId;
    protected final DataCallback callback;

    public RoomLoader(Activity activity, long courseId, long lessonId, DataCallback callback) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.callback = callback;
    }

    public void load() {
        StepInfo info = StepInfoCache.getInstance().getValue(courseId, lessonId);
        deliver(info);
    }

    protected void deliver(Object result) {
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onResult(result);
        } else {
            callback.onError("数据异常，请重试", null);
        }
        callback.onFinish();
    }
}
