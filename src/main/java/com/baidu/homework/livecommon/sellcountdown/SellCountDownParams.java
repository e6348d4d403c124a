package com.baidu.homework.livecommon.sellcountdown;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * What a trial countdown needs: the room page, the lesson, the kind of countdown and the lesson's
 * state, the time allowed and used (seconds), and the page or text shown when it ends.
 */
public class SellCountDownParams {
    public final LiveBaseActivity activity;
    public final long lessonId;
    public final long courseId;
    public final long liveRoomId;
    public final int type;
    public final int lessonStatus;
    public final long duration;
    public final long usedTime;
    public final String endUrl;

    public SellCountDownParams(LiveBaseActivity activity, long lessonId, long courseId, long liveRoomId, int type,
                               int lessonStatus, long duration, long usedTime, String endUrl) {
        this.activity = activity;
        this.lessonId = lessonId;
        this.courseId = courseId;
        this.liveRoomId = liveRoomId;
        this.type = type;
        this.lessonStatus = lessonStatus;
        this.duration = duration;
        this.usedTime = usedTime;
        this.endUrl = endUrl;
    }
}
