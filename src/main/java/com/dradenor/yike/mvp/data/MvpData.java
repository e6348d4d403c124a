package com.dradenor.yike.mvp.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.baseroom.BaseRoomData;
import com.baidu.homework.livecommon.baseroom.RoomData2;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.dradenor.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one MVP live room: ids, room type and mode, request parameters, switches and the
 * room's user state.
 */
public class MvpData extends BaseRoomData implements RoomData2 {
    public static final String EXTRA_INIT = "init";
    public static final String EXTRA_COURSE_ID = "courseId";
    public static final String EXTRA_LESSON_ID = "lessonId";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_IS_LANDSCAPE = "isLandScape";

    public long courseId;
    public long lessonId;
    public long liveRoomId;
    public long classId;
    public long groupId;
    public long roomId;
    public String streamRoomId;
    /** Room type (see RoomData: half, hx, mix, saas ...). */
    public int liveType;
    public int roomMode;
    public int liveStage;
    /** 2 for a meeting stream. */
    public int streamType;
    public long startTime;
    public String pathInfo;
    public String stuExtStr;
    /** The lesson's question policy, sent with room requests as JSON. */
    public Object policy;
    public String liveRoomExtraInfo;
    public String appId;
    public String token;
    public UserStatusManager.TeacherInfo teacherInfo = new UserStatusManager.TeacherInfo();
    public UserStatusManager mUserStatusManager = new UserStatusManager();
    public PreLoadData preLoadData = new PreLoadData();
    public String intelligentAttention;
    /** The student's real name, for the real-name popup. */
    public String studentName;
    /** 1 when the real-name popup may show. */
    public int popupStatus;
    /** Year-season of the course, for the once-a-season guides. */
    public long yearseason;
    public int intelligentAttentionSwitch;
    public int uploadTimeInterval;
    public String uploadFileToken;
    public int censorshipSwitch;
    public int useHardware;
    public boolean useX5Kit;
    public int isNewInteractResult;
    public int isNewLabelResult;
    /** 1 when hand and gesture recognition is on for the room. */
    public int AIDistinguishSwitch;
    /** Least device the recognition runs on. */
    public AIMachineConig AIMachineConig = new AIMachineConig();

    /** Device floor of the AI recognition. */
    public static class AIMachineConig {
        public Android android = new Android();

        public static class Android {
            /** Least RAM in GB. */
            public int ram;
            /** Least Android SDK level. */
            public int sdkVersion;
        }
    }

    /**
     * The courseware the lesson's preloaded data gives the room: the entry listing the room, else
     * the first one (as the download list picks the room's courseware).
     */
    private static PreLoadData toPreLoadData(List<TeachingPreloading.CourseWareItem> courseWare, long liveRoomId) {
        TeachingPreloading.CourseWareItem item = courseWare.get(0);
        for (TeachingPreloading.CourseWareItem each : courseWare) {
            if (each.liveRoomIdList != null && each.liveRoomIdList.contains(liveRoomId)) {
                item = each;
                break;
            }
        }
        PreLoadData preLoadData = new PreLoadData();
        preLoadData.coursewareUrl = item.coursewareUrl;
        preLoadData.coursewareOnlineUrl = item.coursewareOnlineUrl;
        preLoadData.onlineHdResourcePath = item.onlineHdResourcePath;
        preLoadData.coursewareDisasterFlag = item.coursewareDisasterFlag;
        preLoadData.coursewareDisasterUserSwitch = item.coursewareDisasterUserSwitch;
        return preLoadData;
    }

    /**
     * Builds the room's data from its start data and the lesson's cached init data (lesson) and
     * init-room data (rooms, student, app config).
     */
    public static MvpData convertFromIntent(Init init) {
        MvpData data = new MvpData();
        if (init == null) {
            return data;
        }
        data.courseId = init.courseId;
        data.lessonId = init.lessonId;
        data.streamType = init.streamType;
        if (init.AIDistinguishSwitch != null) {
            data.AIDistinguishSwitch = init.AIDistinguishSwitch.status;
        }
        data.liveRoomId = RoomData.getLiveRoomId(data.courseId, data.lessonId);
        data.roomId = data.liveRoomId;
        data.pathInfo = RoomData.getPathInfo(data.courseId, data.lessonId);
        data.roomMode = RoomData.getCurrentRoomMode(data.courseId, data.lessonId);
        data.liveType = (int) RoomData.getRoomType(data.courseId, data.lessonId);
        data.liveStage = RoomData.getLiveStage(data.courseId, data.lessonId);
        TeachingInit lesson = InitCache.getInstance().getValue(data.courseId, data.lessonId);
        TeachingInitroom initroom = InitRoomCache.getInstance().getValue(data.courseId, data.lessonId);
        if (lesson != null) {
            data.policy = lesson.policy;
        }
        if (initroom != null) {
            if (initroom.courseInfo != null) {
                data.startTime = initroom.courseInfo.lessonStartTime * 1000L;
            }
            if (initroom.studentInfo != null) {
                data.classId = initroom.studentInfo.classId;
                data.studentName = initroom.studentInfo.studentName;
                if (initroom.studentInfo.pathInfo != null) {
                    data.pathInfo = initroom.studentInfo.pathInfo;
                }
                data.stuExtStr = lesson != null && lesson.isNm()
                        ? JsonUtil.toJson(initroom.studentInfo.stuExtData) : initroom.studentInfo.stuExtStr;
            }
            if (initroom.appConfig != null) {
                data.intelligentAttention = initroom.appConfig.intelligentAttention;
                data.uploadTimeInterval = initroom.appConfig.uploadTimeInterval;
                data.uploadFileToken = initroom.appConfig.uploadFileToken;
                data.censorshipSwitch = initroom.appConfig.censorshipSwitch;
            }
        }
        TeachingPreloading preloading = PreloadingCache.getInstance().getValue(data.courseId, data.lessonId);
        if (preloading != null && preloading.courseWare != null && !preloading.courseWare.isEmpty()) {
            data.preLoadData = toPreLoadData(preloading.courseWare, data.liveRoomId);
        }
        TeachingInitroom.RoomInfoItem roomInfo = RoomData.getCurrentRoominfo(data.courseId, data.lessonId, data.liveRoomId);
        if (roomInfo != null) {
            data.teacherInfo.uid = roomInfo.teacherUid;
            data.teacherInfo.name = roomInfo.teacherName;
            data.teacherInfo.avatar = roomInfo.teacherAvatar;
            data.liveRoomExtraInfo = roomInfo.liveRoomExtraInfo == null ? null : String.valueOf(roomInfo.liveRoomExtraInfo);
        }
        data.mUserStatusManager.setTeacherInfo(data.teacherInfo);
        data.mUserStatusManager.setLabels(init.labelList);
        // The group as the room data seats it; this student's own entry keeps the app's own stream.
        if (initroom != null && initroom.studentInfo != null && initroom.studentInfo.groupInfos != null
                && initroom.studentInfo.groupInfos.userList != null) {
            UserStatusManager.UserItem own = data.mUserStatusManager.getOwnUserInfo();
            List<UserStatusManager.UserItem> users = new ArrayList<>();
            for (TeachingInitroom.StudentInfo.GroupInfos.UserListItem user : initroom.studentInfo.groupInfos.userList) {
                UserStatusManager.UserItem item = user.uid == own.uid ? own : new UserStatusManager.UserItem();
                item.uid = user.uid;
                item.nickName = user.name;
                item.avatar = user.avatar;
                item.position = user.pos;
                if (item != own) {
                    item.streamId = user.streamId;
                }
                users.add(item);
            }
            data.mUserStatusManager.resetUsers(users);
        }
        return data;
    }

    /**
     * The intent that opens room {@code roomClass}; null when there is no room class. Lesson first:
     * the download page's entry params (LiveRoomEntryParams.fromIntent) hold the lesson id in courseId.
     */
    public static Intent builderLiveIntent(Activity activity, long lessonId, long courseId,
            Class<? extends Activity> roomClass, Init init, String from) {
        if (roomClass == null) {
            return null;
        }
        return new IntentBuilder(activity, roomClass, from).setInitData(init)
                .setCourseId(courseId).setLessonId(lessonId).build();
    }

    /** Builds the intent that opens a live room. */
    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context, Class<? extends Activity> roomClass, String from) {
            intent = new Intent(context, roomClass);
            intent.putExtra(EXTRA_FROM, from);
        }

        public IntentBuilder setInitData(Init init) {
            intent.putExtra(EXTRA_INIT, init);
            return this;
        }

        public IntentBuilder setCourseId(long courseId) {
            intent.putExtra(EXTRA_COURSE_ID, courseId);
            return this;
        }

        public IntentBuilder setLessonId(long lessonId) {
            intent.putExtra(EXTRA_LESSON_ID, lessonId);
            return this;
        }

        public IntentBuilder setIsLandScape(boolean landscape) {
            intent.putExtra(EXTRA_IS_LANDSCAPE, landscape);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
