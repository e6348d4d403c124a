package com.baidu.homework.livecommon.unviewcountdown;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * What the ad countdown of a room needs: the room and lesson, the ad's type and slot, when the ad
 * started and the longest it may count (seconds).
 */
public class CountDownParams extends LonelyCountDownParams {
    public final int adType;
    public final int slotType;
    public final long startTime;

    public CountDownParams(LiveBaseActivity activity, long roomId, long lessonId, long classId, int adType,
                           int slotType, long startTime, long maxCountdown) {
        super(activity, lessonId, classId, roomId, 0, 0, maxCountdown, 0);
        this.adType = adType;
        this.slotType = slotType;
        this.startTime = startTime;
    }
}
