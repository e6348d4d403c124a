/*
 * Carries a plugin's activity, its start and end times and its type, as the params that
 * PluginComponent holds.
 */
package com.dradenor.yike.mvp.plugin.plugin.base;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

public class PluginParams {
    public LiveBaseActivity activity;
    public long endTime;
    public long startTime;
    /**
     * The three-argument constructor leaves this as MATH_LIVE; the four-argument one replaces it
     * with whatever is passed, null included.
     */
    public PluginType type = PluginType.MATH_LIVE;

    public PluginParams(LiveBaseActivity liveBaseActivity, long startTime, long endTime) {
        this.activity = liveBaseActivity;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public PluginParams(LiveBaseActivity liveBaseActivity, long startTime, long endTime, PluginType pluginType) {
        this.activity = liveBaseActivity;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = pluginType;
    }
}
