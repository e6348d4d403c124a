/*
 * Passes the activity, lesson, course and plugin type straight to LivePluginData and adds nothing,
 * so it serves only as the type a praise plugin is built from.
 */
package com.syronix.airclass.live.plugin.singlepraise.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

/** The lesson a single praise belongs to. */
public class SinglePraiseContext extends LivePluginData {

    public SinglePraiseContext(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        super(activity, lessonId, courseId, type);
    }
}
