package com.baidu.homework.livecommon.unviewcountdown;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * What the audit ("pangting") countdown of a live room needs: the room, the lesson's state, and
 * the audit time the server allows (duration) and has already counted (usedTime), both in seconds.
 */
public class LonelyCountDownParams {
    public final LiveBaseActivity activity;
    public final long lessonId;
    public final long courseId;
    public final long liveRoomId;
    public final int lessonStatus;
    public final int roomMode;
    public final long duration;
    public final long usedTime;

    public LonelyCountDownParams(LiveBaseActivity activity, long lessonId, long courseId, long liveRoomId,
                                 int lessonStatus, int roomMode, long duration, long usedTime) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.liveRoomId = liveRoomId;
        this.lessonStatus = lessonStatus;
        this.roomMode = roomMode;
        this.duration = duration;
        this.usedTime = usedTime;
    }
}
