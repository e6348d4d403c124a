/*
 * Builds, on each request, a flat snapshot of a lesson's room-entry data for room components. The
 * constructor fetches the lesson's TeachingInitroom from InitRoomCache and turns parts of it into
 * view objects (ConfigView, LessonView, ClassView, RoomView, TeacherView) that add derived fields.
 * It assigns each view to several public field names that all reference one object. Views of
 * subclass type are made by a Gson round trip, so they are new objects, while AppConfig and
 * StudentInfo are stored as the fetched objects themselves. Nothing is cached here: each factory
 * call reads the data again.
 */
package com.baidu.homework.livecommon.baseroom.data;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.AssistantInfo;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.util.JsonUtil;

import java.util.List;

/**
 * Views of a lesson's room data for the room's components.
 */
public class ClassRoomData {

    /** A room switch's value: whether it is on ({@code status} 1), its code and its parsed data. */
    public static class ResponseWrapper<T> extends com.baidu.homework.livecommon.baseroom.data.response.ResponseWrapper<T> {
    }

    /**
     * The student's room, lesson, class and teachers in one place, built from the lesson's
     * room-entry data at the time it is asked for. Parts the data lacks are null.
     */
    public static class ClassInfoProvider {
        /** The room the student is in, with its address and the app's configuration for it. */
        public RoomView roomInfo;
        /**
         * These four and roomInfo hold one RoomView; all stay null when no current room is found
         * or no room-entry data exists.
         */
        public RoomView liveInfo;
        public RoomView streamInfo;
        public RoomView liveRoom;
        public TeachingInitroom.RoomInfoItem roomInfoItem;
        /** The lesson. */
        public LessonView lessonInfo;
        /**
         * info and courseInfo are the lessonInfo object; null when the data has no courseInfo.
         */
        public LessonView info;
        public LessonView courseInfo;
        /** The student. */
        public TeachingInitroom.StudentInfo studentInfo;
        /**
         * The same StudentInfo object as studentInfo, taken from the fetched data without copying.
         */
        public TeachingInitroom.StudentInfo userInfo;
        /** The student's class and group. */
        public ClassView classInfo;
        /**
         * All nine ClassView fields, classInfo included, reference one ClassView, which is built
         * whenever room-entry data exists, even with no student.
         */
        public ClassView classData;
        public ClassView roomData;
        public ClassView initData;
        public ClassView classMeta;
        public ClassView classRoomData;
        public ClassView classRoomInfo;
        public ClassView data;
        public ClassView baseInfo;
        /**
         * Set only when a current room is found; the constructor fills uid, name and avatar,
         * leaving character, fan count and follow status at their defaults.
         */
        public TeacherView teacherInfo;
        /** All of the lesson's room-entry data. */
        public ConfigView teachingInfo;
        public ConfigView roomConfig;
        public ConfigView teachingPlan;
        public ConfigView teachingInitroom;
        public ConfigView teachingInit;
        /** The app's configuration of the room, and its weak-network limits. */
        public TeachingInitroom.AppConfig liveConfig;
        /**
         * liveConfig and appConfig are the fetched AppConfig itself; netConfig is its netConfig,
         * null without an AppConfig.
         */
        public TeachingInitroom.AppConfig appConfig;
        public TeachingInitroom.AppConfig.NetConfig netConfig;

        /** The room-entry data with the chat settings at hand. */
        public static class ConfigView extends TeachingInitroom {
            /**
             * Filled from the AppConfig's chat and hotWord by the constructor, not by the Gson
             * copy; null when there is no AppConfig.
             */
            public TeachingInitroom.AppConfig.Chat chat;
            public List<TeachingInitroom.RoomInfoItem.HotWordItem> hotWord;
        }

        /** A room with what its components read about it. */
        public static class RoomView extends TeachingInitroom.RoomInfoItem {
            /**
             * Filled after the Gson copy of the room: appConfig and chat from the AppConfig,
             * emotWords from its emotWords, studentTplConf from the room-entry data.
             */
            public TeachingInitroom.AppConfig appConfig;
            public TeachingInitroom.AppConfig.Chat chat;
            public List<TeachingInitroom.RoomInfoItem.EmotWordItem> emotWords;
            public TeachingInitroom.StudentTplConf studentTplConf;
            public TeachingInitroom.StudentInfo.GroupInfos groupInfos;
            /**
             * The student's class id, 0 when the data has no student.
             */
            public long classId;
            public long streamRoomId;
        }

        /** The lesson with the room's stream address and time. */
        public static class LessonView extends TeachingInitroom.CourseInfo {
            /**
             * From the current room, or null when none is found.
             */
            public String pullAddress;
            /**
             * The AppConfig's milliSecond, 0 without an AppConfig.
             */
            public long milliSecond;
            /** The student's group in this lesson. */
            public TeachingInitroom.StudentInfo.GroupInfos groupInfos;
        }

        /** The student's class: its id, group, assistant and chat limits. */
        public static class ClassView {
            public long classId;
            public TeachingInitroom.StudentInfo.GroupInfos groupInfos;
            public AssistantInfo assistantInfo;
            public String pathInfo;
            /**
             * From courseInfo.videoStartTime, 0 when the lesson data is absent.
             */
            public long videoStartTime;
            public TeachingInitroom.AppConfig.Chat chat;
        }

        /** The teacher of the room. */
        public static class TeacherView {
            public long teacherUid;
            public String teacherName;
            public String teacherAvatar;
            public String teacherCharacter;
            public long teacherFansCnt;
            public int followStatus;
        }

        protected ClassInfoProvider(long courseId, long lessonId) {
            // Forces a read of the lesson's data; if it is null the constructor returns at once
            // and every field stays null.
            TeachingInitroom initroom = InitRoomCache.getInstance().getValueForce(courseId, lessonId);
            if (initroom == null) {
                return;
            }
            TeachingInitroom.AppConfig app = initroom.appConfig;
            TeachingInitroom.AppConfig.Chat chat = app == null ? null : app.chat;
            // The Gson copy gives a ConfigView detached from initroom, so writing its chat and
            // hotWord leaves the fetched data unchanged.
            ConfigView config = copy(initroom, ConfigView.class);
            config.chat = chat;
            config.hotWord = app == null ? null : app.hotWord;
            teachingInfo = config;
            roomConfig = config;
            teachingPlan = config;
            teachingInitroom = config;
            teachingInit = config;
            liveConfig = app;
            appConfig = app;
            netConfig = app == null ? null : app.netConfig;
            studentInfo = initroom.studentInfo;
            userInfo = initroom.studentInfo;
            // The current room is looked up with the lesson's live room id; whether it is found
            // decides whether the room and teacher views exist.
            TeachingInitroom.RoomInfoItem room = RoomData.getCurrentRoominfo(courseId, lessonId,
                    RoomData.getLiveRoomId(courseId, lessonId));
            if (initroom.courseInfo != null) {
                LessonView lesson = copy(initroom.courseInfo, LessonView.class);
                // A lesson score of 0 counts as unset: with courseScore 0 and the student's
                // courseScore 35 the lesson shows 35, while a lesson score of 12 stays 12.
                if (studentInfo != null && lesson.courseScore == 0) {
                    lesson.courseScore = studentInfo.courseScore;
                }
                lesson.pullAddress = room == null ? null : room.pullAddress;
                lesson.milliSecond = app == null ? 0 : app.milliSecond;
                lesson.groupInfos = studentInfo == null ? null : studentInfo.groupInfos;
                lessonInfo = lesson;
                info = lesson;
                courseInfo = lesson;
            }
            // Built even without a student; then classId stays 0 and the group, assistant and path
            // stay null.
            ClassView cls = new ClassView();
            if (studentInfo != null) {
                cls.classId = studentInfo.classId;
                cls.groupInfos = studentInfo.groupInfos;
                cls.assistantInfo = studentInfo.assistantInfo;
                cls.pathInfo = studentInfo.pathInfo;
            }
            cls.videoStartTime = initroom.courseInfo == null ? 0 : initroom.courseInfo.videoStartTime;
            cls.chat = chat;
            classInfo = cls;
            classData = cls;
            roomData = cls;
            initData = cls;
            classMeta = cls;
            classRoomData = cls;
            classRoomInfo = cls;
            data = cls;
            baseInfo = cls;
            if (room != null) {
                RoomView view = copy(room, RoomView.class);
                view.appConfig = app;
                view.chat = chat;
                view.emotWords = app == null ? null : app.emotWords;
                view.studentTplConf = initroom.studentTplConf;
                // The room view takes its group and class id from the ClassView built above, so
                // that step must come first.
                view.groupInfos = cls.groupInfos;
                view.classId = cls.classId;
                view.streamRoomId = room.liveRoomId;
                roomInfo = view;
                liveInfo = view;
                streamInfo = view;
                liveRoom = view;
                roomInfoItem = view;
                TeacherView teacher = new TeacherView();
                teacher.teacherUid = room.teacherUid;
                teacher.teacherName = room.teacherName;
                teacher.teacherAvatar = room.teacherAvatar;
                teacherInfo = teacher;
            }
        }

        /** A copy of {@code from} as the (sub)class {@code type}. */
        private static <T> T copy(Object from, Class<T> type) {
            // Serializes to JSON and parses it as the target type, so the result shares no objects
            // with the source; subclass-only fields start at their defaults, and fields Gson
            // skips, such as transient ones, are lost.
            return JsonUtil.getGson().fromJson(JsonUtil.getGson().toJson(from), type);
        }

        /**
         * Every factory below ends here; each call builds a new provider from the data as it
         * stands then, so two calls give distinct objects.
         */
        public static ClassInfoProvider get(long courseId, long lessonId) {
            return new ClassInfoProvider(courseId, lessonId);
        }

        public static ClassInfoProvider getInstance(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        public static ClassInfoProvider getRoomData(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        public static ClassInfoProvider getClassInfo(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        /**
         * Static, so ClassData.ClassInfoProvider.findClassInfo hides rather than overrides it;
         * called through this class it returns a plain ClassRoomData.ClassInfoProvider.
         */
        public static ClassInfoProvider findClassInfo(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        public static ClassInfoProvider getClassRoomData(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        public static ClassInfoProvider getData(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        public static ClassInfoProvider getRoomInfo(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        public static ClassInfoProvider create(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        public static ClassInfoProvider of(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        public static ClassInfoProvider obtain(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        public static ClassInfoProvider fromIds(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }

        public static ClassInfoProvider provide(long courseId, long lessonId) {
            return get(courseId, lessonId);
        }
    }
}
