package com.dradenor.yike.mvp.video.status;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Values are read once from the room caches when the object is built; later cache changes are not
 * reflected here.
 */
public class RoomSnapshot {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long roomId;
    public long courseId;
    private long groupId;
    private int enterType;
    private String pullAddress;
    private long liveRoomId;
    private String extraInfo;
    private int voiceTeacherVolume;

    public RoomSnapshot(long roomId, long courseId) {
        this.roomId = roomId;
        this.courseId = courseId;

        TeachingInitroom teachingInit = InitRoomCache.getInstance().getValue(roomId, courseId);
        // A null anywhere along these chains throws and skips the remaining steps; fields already
        // assigned keep their values, the rest stay 0 or null.
        try {
            enterType = RoomData.getEnterType(roomId, courseId);
            groupId = teachingInit.studentInfo.groupInfos.groupId;
            liveRoomId = InitCache.getInstance().getValue(roomId, courseId).roomInfo.liveRoomId;
            // Must run after liveRoomId is assigned, because that id selects which room info
            // supplies the pull address.
            pullAddress = RoomData.getCurrentRoominfo(roomId, courseId, liveRoomId).pullAddress;
            voiceTeacherVolume = teachingInit.appConfig.voiceTeacherVolume;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPullAddress() {
        return pullAddress;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public long getGroupId() {
        return groupId;
    }

    public int getEnterType() {
        return enterType;
    }

    public long getLiveRoomId() {
        return liveRoomId;
    }

    public int getVoiceTeacherVolume() {
        return voiceTeacherVolume;
    }
}
