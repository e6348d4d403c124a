/*
 * Maps the four teacher switch signals onto the danmaku plugin: 33011 and 33012 set its open flag,
 * and 31047 and 31048 set its voice flag. The data payload is never read, and any other type is
 * ignored.
 */
package com.syronix.airclass.live.plugin.voicedanmu;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * The teacher opens (33011) or closes (33012) danmaku, and opens (31047) or closes (31048) the
 * voice interaction.
 */
public class DanmuChatHandler extends BaseSignalConsumer {

    /**
     * Returned as is by getSignalTypes, so exactly these four types are the ones handleData
     * switches on.
     */
    private static final int[] TYPES = {33011, 33012, 31047, 31048};

    protected final DanmuChatPlugin plugin;

    public DanmuChatHandler(DanmuChatPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getSignalTypes() {
        return TYPES;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        // When built with a null plugin, every signal is dropped.
        if (plugin == null) {
            return;
        }
        switch (signalType) {
            case 33011:
                plugin.setOpen(true);
                break;
            case 33012:
                plugin.setOpen(false);
                break;
            case 31047:
                plugin.setVoiceEnabled(true);
                break;
            case 31048:
                plugin.setVoiceEnabled(false);
                break;
            default:
                break;
        }
    }
}
