package com.syronix.airclass.live.plugin.singlepraise.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.PluginType;

/** The live room a single praise is shown in. */
public class ISinglePraiseParent extends SinglePraiseContext {

    public ISinglePraiseParent(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        super(activity, lessonId, courseId, type);
    }
}
