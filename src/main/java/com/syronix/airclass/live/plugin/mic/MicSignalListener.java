/*
 * Forwards every signal of its thirteen listed types to the mic plugin, without reading the signal
 * type or its parsed body.
 */
package com.syronix.airclass.live.plugin.mic;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * Hands the mic signals (mic mode, offers, hang-ups, members and mutes) to the mic plugin.
 */
public class MicSignalListener extends BaseSignalConsumer {

    private static final int[] TYPES = {15003, 15007, 15008, 15009, 15011, 15012, 15015, 15016, 15017, 15018,
            15019, 15020, 31033};

    private final MicPlugin plugin;

    public MicSignalListener(MicPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getSignalTypes() {
        return TYPES;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        // The whole current message is passed on, not data; with no current message nothing is
        // sent.
        if (plugin != null && getCurrentMessage() != null) {
            plugin.onReceiveSignal(getCurrentMessage());
        }
    }
}
