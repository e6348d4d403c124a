package com.syronix.airclass.live.plugin.lcs.consumer;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * A consumer that hands its signals to the plugin that made it.
 */
public class PluginSignalConsumer extends BaseSignalConsumer {

    /** The plugin's side of the consumer. */
    public interface Handler {
        void onSignal(int signalType, JSONObject data);
    }

    private final int[] types;
    private final boolean delayed;
    private Handler handler;

    /** delayed: the signals wait for the video delay like the other interactive cards. */
    public PluginSignalConsumer(int[] types, boolean delayed, Handler handler) {
        this.types = types;
        this.delayed = delayed;
        this.handler = handler;
    }

    @Override
    public int[] getSignalTypes() {
        return types;
    }

    @Override
    public boolean filter(int signalType) {
        return delayed;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (handler != null) {
            handler.onSignal(signalType, data);
        }
    }

    public void release() {
        handler = null;
    }
}
