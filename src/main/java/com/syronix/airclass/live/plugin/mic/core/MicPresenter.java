/*
 * Carries only the lesson context handed to LivePluginData; the subclasses in the base and model
 * packages add the mic session fields.
 */
package com.syronix.airclass.live.plugin.mic.core;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * The lesson a mic session belongs to.
 */
public class MicPresenter extends LivePluginData {

    public MicPresenter(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        super(activity, lessonId, courseId, type);
    }
}
