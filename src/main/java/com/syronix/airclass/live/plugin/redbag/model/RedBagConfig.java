/*
 * Holds the red-bag plugin's settings: the activity, course id, lesson id and plugin type, all
 * passed to LivePluginData as given.
 */
package com.syronix.airclass.live.plugin.redbag.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

public class RedBagConfig extends LivePluginData {
    public RedBagConfig(LiveBaseActivity activity, long courseId, long lessonId, PluginType type) {
        super(activity, courseId, lessonId, type);
    }
}
