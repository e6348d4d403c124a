/*
 * Holds the live room, group and lesson ids that HxScorePlugin checks incoming score messages
 * against, on top of the base plugin parameters.
 */
package com.dradenor.yike.mvp.hx.score;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

public class HxScoreConfig extends PluginParams {
    public long liveRoomId;
    public long groupId;
    /** The lesson the scores belong to (the startTime passed in). */
    public long lessonId;

    public HxScoreConfig(LiveBaseActivity activity, long startTime, long classId, long liveRoomId, long groupId) {
        super(activity, startTime, classId);
        // The lesson id is the same value as startTime, so the plugin's check against
        // params.startTime is a check against this lesson.
        this.lessonId = startTime;
        this.liveRoomId = liveRoomId;
        this.groupId = groupId;
    }

}
