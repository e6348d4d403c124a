package com.dradenor.yike.mvp.data;

import com.baidu.homework.common.net.model.v1.Playback;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a lesson's room data (live or playback) into the list of resources to download, and keeps
 * the last list of each lesson so that its file id names the lesson's download folders.
 */
public final class RoomDownInfoConverter {
    private static final Map<String, RoomDownInfoList> LAST = new HashMap<>();

    private RoomDownInfoConverter() {
    }

    private static String key(long courseId, long lessonId) {
        return courseId + "_" + lessonId;
    }

    private static RoomDownInfoList remember(long courseId, long lessonId, RoomDownInfoList list) {
        synchronized (LAST) {
            LAST.put(key(courseId, lessonId), list);
        }
        return list;
    }

    /** The download list of a live lesson, one entry per room of the cached init-room data; null without it. */
    public static RoomDownInfoList createPreloadData(long courseId, long lessonId) {
        TeachingInitroom initroom = InitRoomCache.getInstance().getValue(courseId, lessonId);
        if (initroom == null) {
            return null;
        }
        RoomDownInfoList list = newList(courseId, lessonId);
        if (initroom.roomInfo != null) {
            for (TeachingInitroom.RoomInfoItem room : initroom.roomInfo) {
                RoomDownInfoList.RoomDownInfo info = new RoomDownInfoList.RoomDownInfo();
                info.liveRoomIdList = new ArrayList<>();
                info.liveRoomIdList.add(room.liveRoomId);
                info.fileId = info.generateFileId();
                list.downInfoList.add(info);
            }
        }
        return remember(courseId, lessonId, list);
    }

    /** The download list of a lesson's playback: its lecture packages. */
    public static RoomDownInfoList createPlayback(Playback playback, long courseId, long lessonId) {
        if (playback == null) {
            return null;
        }
        RoomDownInfoList list = newList(courseId, lessonId);
        RoomDownInfoList.RoomDownInfo info = new RoomDownInfoList.RoomDownInfo();
        info.lectureSwitch = playback.lectureSwitch;
        info.lectureZips = playback.lectureZips == null ? new ArrayList<>() : new ArrayList<>(playback.lectureZips);
        info.liveRoomIdList = new ArrayList<>();
        info.liveRoomIdList.add(playback.liveRoomId);
        info.fileId = info.generateFileId();
        list.downInfoList.add(info);
        return remember(courseId, lessonId, list);
    }

    /** File id of the lesson's current resources; "" before a list was made for the lesson. */
    public static String getCurrentFileId(long courseId, long lessonId) {
        RoomDownInfoList list;
        synchronized (LAST) {
            list = LAST.get(key(courseId, lessonId));
        }
        if (list == null || list.downInfoList == null) {
            return "";
        }
        for (RoomDownInfoList.RoomDownInfo info : list.downInfoList) {
            if (info != null && info.fileId != null && !info.fileId.isEmpty()) {
                return info.fileId;
            }
        }
        return "";
    }

    private static RoomDownInfoList newList(long courseId, long lessonId) {
        RoomDownInfoList list = new RoomDownInfoList();
        list.courseId = courseId;
        list.lessonId = lessonId;
        List<RoomDownInfoList.RoomDownInfo> infos = new ArrayList<>();
        list.downInfoList = infos;
        return list;
    }
}
