package com.baidu.homework.livecommon.baseroom.data.classroom;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

/** The student's place in a lesson's room (class and group), read from the room's init data. */
public final class ClassRoomDataController {

    public static class ClassRoomData {
        public Info info = new Info();

        public static class Info {
            public long classId;
            public GroupInfos groupInfos = new GroupInfos();

            public static class GroupInfos {
                public long groupId;
            }
        }
    }

    private ClassRoomDataController() {
    }

    /** The lesson's class and group ids; zeros before the room's data is loaded. */
    public static ClassRoomData getClassRoomData(long courseId, long lessonId) {
        ClassRoomData data = new ClassRoomData();
        TeachingInitroom initroom = InitRoomCache.getInstance().getValue_2(courseId, lessonId);
        if (initroom != null && initroom.studentInfo != null) {
            data.info.classId = initroom.studentInfo.classId;
            if (initroom.studentInfo.groupInfos != null) {
                data.info.groupInfos.groupId = initroom.studentInfo.groupInfos.groupId;
            }
        }
        return data;
    }
}
