/*
 * Exposes the read-along context from the submit package in this package, passing every
 * constructor argument straight through and adding nothing of its own.
 */
package com.syronix.airclass.live.plugin.voicerepeat.model.repeat;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.PluginType;

/** The live room a read-along is run in. */
public class RepeatContext extends com.syronix.airclass.live.plugin.voicerepeat.submit.model.RepeatContext {

    public RepeatContext(LiveBaseActivity activity, long lessonId, long courseId, PluginType type) {
        super(activity, lessonId, courseId, type);
    }
}
