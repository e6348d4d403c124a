package com.dradenor.yike.mvp.plugin.plugin.base;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/**
 * What a plugin is built with: its room page and the lesson's start and end times.
 */
public class BasePluginParams extends PluginParams {

    public BasePluginParams(LiveBaseActivity liveBaseActivity, long startTime, long endTime) {
        super(liveBaseActivity, startTime, endTime);
    }
}
