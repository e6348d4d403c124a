package com.syronix.airclass.live.plugin.duxueweixin;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * Brings the study supervisor's card; the three-screen room receives no signal for it, so the
 * consumer is registered without signal numbers and the card is shown by its plugin.
 */
public class DuxueConsumer extends BaseSignalConsumer {

    private static final int[] TYPES = {};

    private final DuxueweixinPlugin plugin;

    public DuxueConsumer(DuxueweixinPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getSignalTypes() {
        return TYPES;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (plugin != null && data != null) {
            plugin.show(data.optString("content"));
        }
    }
}
