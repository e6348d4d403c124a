package com.baidu.homework.livecommon.baseroom.model;

import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * Facts about the room a student is in, read from the lesson's cached entry data
 * ({@link InitRoomCache}, {@link InitCache}) by course and lesson.
 * <p>
 * Room types: {@link #TYPE_SCREEN} and {@link #TYPE_SCREEN_BIG} are the three-screen live rooms;
 * the others are the classroom rooms of the room framework.
 */
public final class RoomData {
    public static final int TYPE_SCREEN = 1;
    public static final int TYPE_SCREEN_BIG = 2;
    public static final int TYPE_HALF = 7;
    public static final int TYPE_HX = 4;
    public static final int TYPE_SAAS = 5;
    public static final int TYPE_SSR = 9;
    public static final int TYPE_AI = 8;
    public static final int TYPE_HX_HALF = 8;
    public static final int TYPE_IMC = 10;

    private RoomData() {
    }

    private static TeachingInitroom initroom(long courseId, long lessonId) {
        return InitRoomCache.getInstance().getValueForce(courseId, lessonId);
    }

    private static TeachingInit init(long courseId, long lessonId) {
        return InitCache.getInstance().getValueForce(courseId, lessonId);
    }

    /** The room of {@code initroom} with that id, null when there is none. */
    private static TeachingInitroom.RoomInfoItem room(TeachingInitroom initroom, long liveRoomId) {
        if (initroom == null || initroom.roomInfo == null) {
            return null;
        }
        for (TeachingInitroom.RoomInfoItem item : initroom.roomInfo) {
            if (item != null && item.liveRoomId == liveRoomId) {
                return item;
            }
        }
        return null;
    }

    /** The room the student is in: the course's current room, else the first room. */
    private static TeachingInitroom.RoomInfoItem currentRoom(long courseId, long lessonId) {
        TeachingInitroom initroom = initroom(courseId, lessonId);
        if (initroom == null || initroom.roomInfo == null || initroom.roomInfo.isEmpty()) {
            return null;
        }
        TeachingInitroom.RoomInfoItem item = initroom.courseInfo == null ? null
                : room(initroom, initroom.courseInfo.curLiveRoomId);
        return item != null ? item : initroom.roomInfo.get(0);
    }

    public static long getLiveRoomId(long courseId, long lessonId) {
        TeachingInitroom.RoomInfoItem item = currentRoom(courseId, lessonId);
        if (item != null) {
            return item.liveRoomId;
        }
        TeachingInit init = init(courseId, lessonId);
        return init != null && init.roomInfo != null ? init.roomInfo.liveRoomId : 0L;
    }

    public static TeachingInitroom.RoomInfoItem getCurrentRoominfo(long courseId, long lessonId, long liveRoomId) {
        TeachingInitroom.RoomInfoItem item = room(initroom(courseId, lessonId), liveRoomId);
        return item != null ? item : currentRoom(courseId, lessonId);
    }

    public static int getCurrentRoomMode(long courseId, long lessonId) {
        TeachingInitroom.RoomInfoItem item = currentRoom(courseId, lessonId);
        if (item != null) {
            return item.roomMode;
        }
        TeachingInit init = init(courseId, lessonId);
        return init != null && init.roomInfo != null ? init.roomInfo.roomMode : 0;
    }

    public static long getRoomType(long courseId, long lessonId) {
        TeachingInitroom.RoomInfoItem item = currentRoom(courseId, lessonId);
        if (item != null) {
            return item.roomType;
        }
        TeachingInit init = init(courseId, lessonId);
        return init != null && init.roomInfo != null ? init.roomInfo.roomType : 0L;
    }

    /** The type of room the lesson was entered as. */
    public static int getEnterType(long courseId, long lessonId) {
        TeachingInit init = init(courseId, lessonId);
        if (init != null && init.roomInfo != null && init.roomInfo.roomType != 0) {
            return init.roomInfo.roomType;
        }
        return (int) getRoomType(courseId, lessonId);
    }

    /** The type of the room with that id, -1 when the lesson has no such room. */
    public static int findRoomType(TeachingInitroom initroom, long liveRoomId) {
        TeachingInitroom.RoomInfoItem item = room(initroom, liveRoomId);
        return item == null ? -1 : (int) item.roomType;
    }

    public static int getLiveStage(long courseId, long lessonId) {
        TeachingInitroom.RoomInfoItem item = currentRoom(courseId, lessonId);
        if (item != null) {
            return item.liveStage;
        }
        TeachingInit init = init(courseId, lessonId);
        return init != null && init.roomInfo != null ? init.roomInfo.liveStage : 0;
    }

    /** The student's textbook-version path mode, sent with answers; "" when unknown. */
    public static String getPathMode(long courseId, long lessonId) {
        TeachingInitroom initroom = initroom(courseId, lessonId);
        return initroom == null || initroom.studentInfo == null || initroom.studentInfo.pathMode == null
                ? "" : initroom.studentInfo.pathMode;
    }

    public static String getPathInfo(long courseId, long lessonId) {
        TeachingInitroom initroom = initroom(courseId, lessonId);
        return initroom == null || initroom.studentInfo == null || initroom.studentInfo.pathInfo == null
                ? "" : initroom.studentInfo.pathInfo;
    }

    public static String getClassCommonData(long courseId, long lessonId) {
        TeachingInit init = init(courseId, lessonId);
        return init == null || init.classCommonData == null ? "" : init.classCommonData;
    }

    public static String getCommonData(long courseId, long lessonId) {
        return getClassCommonData(courseId, lessonId);
    }

    /** The room policy as JSON text, "" when there is none. */
    public static String getPolicyString(long courseId, long lessonId) {
        TeachingInit init = init(courseId, lessonId);
        return init == null || init.policy == null ? "" : new Gson().toJson(init.policy);
    }

    /** The room whose stream the student watches: the given room, as text. */
    public static String getCurrentStreamRoomId(long courseId, long lessonId, long liveRoomId) {
        return String.valueOf(liveRoomId > 0 ? liveRoomId : getLiveRoomId(courseId, lessonId));
    }

    /** Whether the room is the lesson's last room. */
    public static boolean isLastRoomId(long courseId, long lessonId, long liveRoomId) {
        TeachingInitroom initroom = initroom(courseId, lessonId);
        if (initroom == null || initroom.roomInfo == null || initroom.roomInfo.isEmpty()) {
            return true;
        }
        List<TeachingInitroom.RoomInfoItem> rooms = initroom.roomInfo;
        TeachingInitroom.RoomInfoItem last = rooms.get(rooms.size() - 1);
        return last != null && last.liveRoomId == liveRoomId;
    }

    /** A summary of the room the student is in. */
    public static HashMap<String, Object> getRoomInfo(long courseId, long lessonId) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("courseId", courseId);
        info.put("lessonId", lessonId);
        info.put("liveRoomId", getLiveRoomId(courseId, lessonId));
        info.put("roomType", getRoomType(courseId, lessonId));
        info.put("roomMode", getCurrentRoomMode(courseId, lessonId));
        info.put("liveStage", getLiveStage(courseId, lessonId));
        TeachingInitroom.RoomInfoItem item = currentRoom(courseId, lessonId);
        if (item != null) {
            info.put("lessonStatus", item.lessonStatus);
            info.put("teacherName", item.teacherName);
        }
        return info;
    }

    /** Whether the student entered through the room framework's mixed entry. */
    public static boolean isMixRoom(long courseId, long lessonId) {
        StepInfo stepInfo = StepInfoCache.getInstance().getValueForce(courseId, lessonId);
        return stepInfo != null && stepInfo.isMixRoom();
    }

    /** Whether the lesson's room is a three-screen room. */
    public static boolean isMixScreen(long courseId, long lessonId) {
        long type = getRoomType(courseId, lessonId);
        return type == TYPE_SCREEN || type == TYPE_SCREEN_BIG;
    }

    /** Whether the student listens without a microphone. */
    public static boolean isNm(long courseId, long lessonId) {
        TeachingInit init = init(courseId, lessonId);
        return init != null && init.isNm();
    }

    public static boolean isHalfType(int roomType) {
        return roomType == TYPE_HALF;
    }

    public static boolean isHxType(int roomType) {
        // the Hx rooms: the live room, its half room, the SSR room and the IMC room
        return roomType == TYPE_HX || roomType == TYPE_HX_HALF || roomType == TYPE_SSR || roomType == TYPE_IMC;
    }

    public static boolean isSaasType(int roomType) {
        return roomType == TYPE_SAAS;
    }

    public static boolean isHxType(long courseId, long lessonId) {
        return isHxType((int) getRoomType(courseId, lessonId));
    }

    public static boolean isHx(long courseId, long lessonId) {
        return isHxType(courseId, lessonId);
    }

    public static boolean isSaasType(long courseId, long lessonId) {
        return isSaasType(getEnterType(courseId, lessonId));
    }

    public static boolean isSsrType(long courseId, long lessonId) {
        return getRoomType(courseId, lessonId) == TYPE_SSR;
    }

    public static boolean isAiRoom(long courseId, long lessonId) {
        return getRoomType(courseId, lessonId) == TYPE_AI;
    }

    public static boolean isIMC(long courseId, long lessonId) {
        return getRoomType(courseId, lessonId) == TYPE_IMC;
    }
}
