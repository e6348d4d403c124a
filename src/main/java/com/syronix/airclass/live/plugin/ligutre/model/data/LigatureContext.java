/*
 * Carries the activity, lesson id, course id and plugin type of a matching question, passing all
 * four to LivePluginData unchanged and adding nothing of its own.
 */
package com.syronix.airclass.live.plugin.ligutre.model.data;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * The lesson a matching question belongs to.
 */
public class LigatureContext extends LivePluginData {

    public LigatureContext(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        super(activity, lessonId, courseId, type);
    }
}
