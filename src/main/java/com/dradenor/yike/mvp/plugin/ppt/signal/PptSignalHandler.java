/*
 * Registers for signal type 34000. For each message the consumer base delivers, it wraps the
 * current LiveSignal in a one-item SignalItem list for PPTPlugin.onSignal, passing false and an
 * empty string as the first two arguments.
 */
package com.dradenor.yike.mvp.plugin.ppt.signal;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.dradenor.yike.mvp.message.recover.data.SignalItem;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Hands the replay's courseware signals to the PPT page. The playback dispatcher gives every
 * courseware-range signal to the consumers of 34000.
 */
public class PptSignalHandler extends BaseSignalConsumer {
    private static final int[] TYPES = {34000};
    private final PPTPlugin pptPlugin;

    public PptSignalHandler(PPTPlugin pptPlugin) {
        this.pptPlugin = pptPlugin;
    }

    @Override
    public int[] getSignalTypes() {
        return TYPES;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        // The raw signal is forwarded, not the parsed JSON: its data, message id and sign number,
        // stamped with the local time at handling.
        LiveSignal signal = getCurrentMessage();
        if (pptPlugin == null || signal == null) {
            return;
        }
        ArrayList<SignalItem> items = new ArrayList<>();
        items.add(new SignalItem(signal.data, signal.msg_id, System.currentTimeMillis(), signal.sign_no, 0L));
        pptPlugin.onSignal(false, "", items);
    }
}
