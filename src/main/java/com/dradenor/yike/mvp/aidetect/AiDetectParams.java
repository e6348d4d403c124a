/*
 * Carries timing for AI detection. The plugin start and end go to PluginParams, while a second
 * start/end pair, a duration and the word list are stored here as public fields. The list is kept
 * by reference as given.
 */
package com.dradenor.yike.mvp.aidetect;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

import java.util.List;

public class AiDetectParams extends PluginParams {
    public long endTime2;
    public long startTime2;
    public long duration;
    public final List<Object> words;

    public AiDetectParams(LiveBaseActivity activity, long pluginStartTime, long pluginEndTime, long startTime, long endTime, long duration, List<Object> list) {
        super(activity, pluginStartTime, pluginEndTime);
        this.startTime2 = startTime;
        this.endTime2 = endTime;
        this.duration = duration;
        this.words = list;
    }
}
