package com.baidu.homework.livecommon.baseroom.data.loader;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.flow.EnterRoomFlow;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.EnterRoomEnter;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;

import java.lang.ref.WeakReference;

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
        deliverOrRequest();
    }

    /** What this stage hands over, from the lesson's caches; null when they hold none. */
    protected Object cached() {
        return StepInfoCache.getInstance().getValue(courseId, lessonId);
    }

    /**
     * Hands over the cached value; when there is none, the lesson's room data is asked from the server
     * through the entry flow (pre, then enter), which caches it, and what the caches then hold is handed over.
     */
    protected void deliverOrRequest() {
        Object value = cached();
        if (value != null) {
            deliver(value);
            return;
        }
        StepInfo info = StepInfoCache.getInstance().getValue(courseId, lessonId);
        if (info == null) {
            info = new StepInfo(courseId, lessonId, null, false, true, "", 0, "");
        }
        EnterRoomFlow.requestEnter(info, new WeakReference<>(activity), new DataCallback<EnterRoomEnter>() {
            @Override
            public void onResult(EnterRoomEnter result) {
            }

            @Override
            public void onFinish() {
                deliver(cached());
            }
        });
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
