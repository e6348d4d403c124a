/*
 * Component service that creates the tips plugin from the host's activity and registers a signal
 * handler bound to that plugin. Incoming tips signals then reach the plugin through the handler.
 */
package com.dradenor.yike.mvp.plugin.pangtingtips;

import android.app.Activity;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.pangtingtips.PtTipsPlugin;

public class PtTipsServiceImpl extends AbsComponentServiceV2 implements PtTipsService {

    private final PtTipsPlugin plugin;

    public PtTipsServiceImpl(ComponentHost host) {
        super(host);
        plugin = new PtTipsPlugin((Activity) host.getActivity());
        registerSignal(new PtTipsMessageHandler(plugin));
    }

}
