/*
 * Loads the lesson's room-entry data once its init data is known, reusing the base loader's
 * cache-or-request flow with the init-room cache as its source.
 */
package com.baidu.homework.livecommon.baseroom.data.loader;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;

/**
 * Last stage of entering a lesson: the room data that belongs to the lesson's init data.
 */
public class InitRoomLoader extends RoomLoader {

    public InitRoomLoader(Activity activity, long courseId, long lessonId, DataCallback callback) {
        super(activity, courseId, lessonId, callback);
    }

    /**
     * A null init ends the stage at once through the base error delivery. Otherwise the cached
     * room data is handed over, or it is requested and then handed over.
     */
    public void load(TeachingInit init) {
        if (init == null) {
            deliver(null);
            return;
        }
        deliverOrRequest();
    }

    @Override
    protected Object cached() {
        return InitRoomCache.getInstance().getValue(courseId, lessonId);
    }
}
