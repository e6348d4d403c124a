/*
 * Carries the playback activity, room id, stage id and plugin type to playback plugins by passing
 * them straight to the shared plugin parameter base.
 */
package com.dradenor.yike.mvp.playback.plugin.micing;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

/**
 * PlayBack中插件的上下文
 */
public class PlayBackPluginContext extends PluginParams {
    public PlayBackPluginContext(LiveBaseActivity activity, long roomId, long stageId, PluginType type) {
        super(activity, roomId, stageId, type);
    }
}
