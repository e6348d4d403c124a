package com.dradenor.yike.mvp.data;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

/**
 * Adapts the init-room data of SaaS rooms to the models the older room code reads.
 */
public final class DataAdaptUtil {
    private DataAdaptUtil() {
    }

    /** The room's start data built from the cached init-room data; null when there is none. */
    public static Init transFormHxRoomData(long courseId, long lessonId) {
        TeachingInitroom initroom = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (initroom == null) {
            return null;
        }
        Init init = new Init();
        init.courseId = courseId;
        init.lessonId = lessonId;
        if (initroom.courseInfo != null) {
            init.courseId = initroom.courseInfo.courseId;
            init.lessonId = initroom.courseInfo.lessonId;
        }
        return init;
    }

    /**
     * Hands the cached init-room data of the lesson to {@code callback}; an error when the lesson
     * has none.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void requestInitRoom(Activity activity, long lessonId, long courseId, DataCallback callback) {
        TeachingInitroom initroom = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (callback == null) {
            return;
        }
        if (initroom != null) {
            callback.onResult(initroom);
        } else {
            callback.onError("no room data for lesson " + lessonId, null);
        }
        callback.onFinish();
    }

    /** The last pack id of a restore; never negative. */
    public static long getFixedMaxPackId(Signalrestore signalrestore) {
        return signalrestore == null ? 0 : Math.max(0, signalrestore.maxPackId);
    }

    /** Room data that should be there is missing: the user is told and the page closes. */
    public static void dataFatalError(Activity activity) {
        L.e("data", "fatal: room data missing");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, "数据异常，请重新进入教室", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    /** Log of the data adaptation. */
    public static final class L {
        private static final String TAG = "DataAdapt";

        private L() {
        }

        public static void e(String tag, String msg) {
            Log.e(TAG, tag + " " + msg);
        }

        public static void e(String tag, String msg, String detail) {
            Log.e(TAG, tag + " " + msg + " " + detail);
        }
    }
}
