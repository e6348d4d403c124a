package com.syronix.airclass.live.plugin.h5questionpickup.consumer;

import com.syronix.airclass.live.plugin.h5questionpickup.QuestionPickUpPlugin;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * The teacher opens a courseware lab question (51004, the same data the room restores): the
 * question shows and can be picked up into the floating button.
 */
public class QuestionPickUpConsumer extends BaseSignalConsumer {

    private static final int[] TYPES = {51004};

    private final QuestionPickUpPlugin plugin;

    public QuestionPickUpConsumer(QuestionPickUpPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getSignalTypes() {
        return TYPES;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        if (plugin != null && data != null) {
            plugin.showNobook(data.optString("nobookUrl"), data.optInt("interactType"), data.optString("nobookDesc"));
        }
    }
}
