package com.syronix.airclass.live.plugin.voicedanmu;

/**
 * The danmaku switches of a recorded lesson, replayed with its signals.
 */
public class DanmuChatHolder extends DanmuChatHandler {

    public DanmuChatHolder(DanmuChatPlugin plugin) {
        super(plugin);
    }
}
