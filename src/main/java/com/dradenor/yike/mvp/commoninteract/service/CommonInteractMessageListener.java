/*
 * Signal consumer that the interaction service creates and registers. It names 36002 as the only
 * signal type it consumes and holds the service that created it.
 */
package com.dradenor.yike.mvp.commoninteract.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * 课堂互动
 */
public class CommonInteractMessageListener extends BaseSignalConsumer {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CommonInteractComponentService messageService;

    public CommonInteractMessageListener(CommonInteractComponentService messageService) {
        this.messageService = messageService;
    }

    @Override
    public int[] getSignalTypes() {
        return new int[]{36002};
    }

    @Override
    public void handleData(int type, JSONObject data) {

    }
}
