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

    /** Copies the room's switches into {@code init} (e.g. "AIDistinguishSwitch" → its status). */
    public static void parseSwiConfig(java.util.List<TeachingInitroom.SwitchConfigItem> switches, Init init) {
        if (switches == null || init == null) {
            return;
        }
        for (TeachingInitroom.SwitchConfigItem item : switches) {
            if (item != null && "AIDistinguishSwitch".equals(item.name)) {
                init.AIDistinguishSwitch.status = item.status;
            }
        }
    }

    /**
     * The room's start data built from the cached init-room data, with the room's switches; null
     * when there is none.
     */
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
        parseSwiConfig(initroom.switchConfig, init);
        return init;
    }

    /**
     * Hands the cached init-room data of the lesson to {@code callback}; an error when the lesson
     * has none.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void requestInitRoom(Activity activity, long courseId, long lessonId, DataCallback callback) {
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

    /** The check-in page's data of a SaaS lesson, from its preloaded data; null when there is none. */
    public static com.baidu.homework.common.net.model.v1.Checkinfo requestCheckInfo(long lessonId, long courseId) {
        com.baidu.homework.livecommon.baseroom.model.TeachingPreloading preloading =
                com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache.getInstance().getValue(courseId, lessonId);
        return preloading == null ? null : preloading.checkinInfo;
    }

    /** The last pack id of a restore; never negative. */
    /**
     * The group's user list of the init-room data with the users the room has learned of since
     * then added, so a room switch keeps them; null when the data has no group.
     */
    public static java.util.List<TeachingInitroom.StudentInfo.GroupInfos.UserListItem> tryGetAddedUserList(
            UserStatusManager manager, TeachingInitroom initroom) {
        if (initroom == null || initroom.studentInfo == null || initroom.studentInfo.groupInfos == null) {
            return null;
        }
        java.util.List<TeachingInitroom.StudentInfo.GroupInfos.UserListItem> users = new java.util.ArrayList<>();
        if (initroom.studentInfo.groupInfos.userList != null) {
            users.addAll(initroom.studentInfo.groupInfos.userList);
        }
        java.util.List<UserStatusManager.UserItem> known = manager == null ? null : manager.getUserList();
        if (known == null) {
            return users;
        }
        java.util.Set<Long> uids = new java.util.HashSet<>();
        for (TeachingInitroom.StudentInfo.GroupInfos.UserListItem user : users) {
            uids.add(user.uid);
        }
        for (UserStatusManager.UserItem item : known) {
            if (item != null && uids.add(item.uid)) {
                TeachingInitroom.StudentInfo.GroupInfos.UserListItem user = new TeachingInitroom.StudentInfo.GroupInfos.UserListItem();
                user.uid = item.uid;
                user.name = item.nickName;
                user.avatar = item.avatar;
                user.streamId = item.streamId;
                user.pos = item.position;
                users.add(user);
            }
        }
        return users;
    }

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
