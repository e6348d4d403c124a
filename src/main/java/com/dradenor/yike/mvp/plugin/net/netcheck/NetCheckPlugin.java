/*
 * Plugin parameter holder that passes activity, room id and member id to PluginParams and adds
 * nothing.
 */
package com.dradenor.yike.mvp.plugin.net.netcheck;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

public class NetCheckPlugin extends PluginParams {
    public NetCheckPlugin(LiveBaseActivity activity, long RoomId, long memberId) {
        super(activity, RoomId, memberId);
    }
}
