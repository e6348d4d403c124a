/*
 * Plugin parameter holder for oral questions that adds nothing of its own and passes the host
 * activity, start time and sections straight to PluginParams.
 */
package com.dradenor.yike.mvp.plugin.oralquestion.plugin;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

public class OralQuestionPlugin extends PluginParams {

    public OralQuestionPlugin(LiveBaseActivity hostActivity, long startTime, long sections) {
        super(hostActivity, startTime, sections);
    }
}
