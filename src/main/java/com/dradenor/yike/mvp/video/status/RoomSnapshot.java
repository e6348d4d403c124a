/*
 * Gathers per-room values for a room and course once, at construction, from the init caches and
 * RoomData. Getters then serve them, alongside two values that callers set later: the stream id
 * and extra info. The lookups are best effort, so a caller may see 0 or null for any looked-up
 * field.
 */
package com.dradenor.yike.mvp.video.status;

import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.meituan.robust.ChangeQuickRedirect;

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
    private String streamId;
    private boolean muteOnRecord;

    public RoomSnapshot(long roomId, long courseId) {
        this.roomId = roomId;
        this.courseId = courseId;

        // Own audio is muted while a recording runs unless the room lets reading go out with the stream.
        muteOnRecord = ClassSwitchHelper.getSwitch(roomId, courseId, SwitchKey.ALLOW_READ_PUSH_STREAM) != 1;
        // Fetched before the try, but its fields are only dereferenced inside it, so a failed
        // dereference is caught.
        TeachingInitroom teachingInit = InitRoomCache.getInstance().getValue(roomId, courseId);
        // The steps run in order and the first exception ends the block, so every field after the
        // failing one keeps its default of 0 or null. muteOnRecord, set above, is unaffected.
        try {
            enterType = RoomData.getEnterType(roomId, courseId);
            groupId = teachingInit.studentInfo.groupInfos.groupId;
            liveRoomId = InitCache.getInstance().getValue(roomId, courseId).roomInfo.liveRoomId;
            // Needs liveRoomId from the previous line, so these two lines must stay in this order.
            pullAddress = RoomData.getCurrentRoominfo(roomId, courseId, liveRoomId).pullAddress;
            voiceTeacherVolume = teachingInit.appConfig.voiceTeacherVolume;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** This student's own stream id. */
    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean shouldMuteOnRecord() {
        return muteOnRecord;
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
