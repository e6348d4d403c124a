package com.baidu.homework.livecommon.baseroom.util.chat;

/** A chat restriction at one level: mode (1 live room, 2 individual, 3 single class) and its scene. */
public class ChatModeEntry {
    public int mode;
    public int scene;

    public ChatModeEntry(int mode, int scene) {
        this.mode = mode;
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "ChatModeEntry{mode=" + mode + ", scene=" + scene + "}";
    }
}
