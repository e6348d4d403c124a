package com.syronix.airclass.live.plugin.intelligentconcern.model;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

/** The room the attention reminders are shown in, and the area they are shown over. */
public class IntelligentConcernParentContext extends LivePluginData {

    public ViewGroup lectureZone;

    public IntelligentConcernParentContext(LiveBaseActivity activity, long lessonId, long courseId, PluginType type,
                                           ViewGroup lectureZone) {
        super(activity, lessonId, courseId, type);
        this.lectureZone = lectureZone;
    }
}
