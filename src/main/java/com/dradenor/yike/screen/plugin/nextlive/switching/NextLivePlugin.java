/*
 * Plugin data for a switch to the next lesson, built from the room's live-switching record. The
 * constructor copies that record into a SwitchInfo and turns its start time into a millisecond
 * delay, and the getters read the copied fields, returning 0 when no SwitchInfo is set.
 */
package com.dradenor.yike.screen.plugin.nextlive.switching;

import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;
import com.dradenor.yike.screen.LiveRoomActivity;

public class NextLivePlugin extends LivePluginData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long startDelayMs = 0;

    public SwitchInfo switchInfo;

    public LiveRoomActivity liveRoomActivity;

    public NextLivePlugin(LiveRoomActivity liveRoomActivity, long courseId, long liveId, PluginType pluginType, TeachingInitroom.CourseInfo.LiveSwitching liveSwitching) {
        super(liveRoomActivity, courseId, liveId, pluginType);

        this.liveRoomActivity = liveRoomActivity;

        // For a null record fromSwitching builds a SwitchInfo with default fields, so startDelayMs
        // is set only when a record exists.
        this.switchInfo = SwitchInfo.fromSwitching(liveSwitching);
        if (liveSwitching != null) {
            // nextStartTime is treated as seconds: a value of 5 gives startDelayMs 5000, computed
            // in long arithmetic.
            startDelayMs = switchInfo.nextStartTime * 1000;
        }
    }

    public int getNextCourseId() {
        // switchInfo is a public field that can be reassigned, hence the null check.
        if (this.switchInfo == null) {
            return 0;
        } else {
            return this.switchInfo.nextCourseId;
        }
    }

    public int getNextLessonId() {
        if (this.switchInfo == null) {
            return 0;
        } else {
            return this.switchInfo.nextLessonId;
        }
    }

    public int getRandomDelay() {
        if (this.switchInfo == null) {
            return 0;
        } else {
            return this.switchInfo.randomDelay;
        }
    }
}
