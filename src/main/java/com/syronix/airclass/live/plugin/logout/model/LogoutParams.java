package com.syronix.airclass.live.plugin.logout.model;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.sellcountdown.SellCountDownPlugin;
import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.airclass.live.plugin.base.PluginType;

/**
 * The lesson a logout happens in, and the audit countdown that must stop with it.
 */
public class LogoutParams extends LivePluginData {

    public SellCountDownPlugin sellCountDownPlugin;

    public LogoutParams(LiveBaseActivity activity, long lessonId, long courseId, PluginType type,
                        SellCountDownPlugin sellCountDownPlugin) {
        super(activity, lessonId, courseId, type);
        this.sellCountDownPlugin = sellCountDownPlugin;
    }
}
