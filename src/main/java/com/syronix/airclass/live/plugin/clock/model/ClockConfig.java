package com.syronix.airclass.live.plugin.clock.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * The lesson the class clock runs for, and when the lesson starts (ms).
 */
public class ClockConfig extends LivePluginData {

    public long lessonStartTime;

    public ClockConfig(LiveBaseActivity activity, long lessonId, long courseId, PluginType type, long lessonStartTime) {
        super(activity, lessonId, courseId, type);
        this.lessonStartTime = lessonStartTime;
    }
}
