/*
 * Passes the activity, two long values and a plugin type straight to PluginParams.
 * PlayBackZgkPlugin and the message handler read its inherited activity field.
 */
package com.dradenor.yike.mvp.playback.plugin.zgk;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginType;

public class ZgkBasePlugin extends PluginParams {
    public ZgkBasePlugin(LiveBaseActivity liveBaseActivity, long j, long j2, PluginType pluginType) {
        super(liveBaseActivity, j, j2, pluginType);
    }
}
