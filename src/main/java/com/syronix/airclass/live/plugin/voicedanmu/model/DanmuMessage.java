package com.syronix.airclass.live.plugin.voicedanmu.model;

/**
 * A chat message shown as a danmaku in a live room.
 */
public class DanmuMessage {
    public long uid;
    public String name;
    public String content;
    public String avatar;

    public DanmuMessage(long uid, String name, String content, String avatar) {
        this.uid = uid;
        this.name = name == null ? "" : name;
        this.content = content == null ? "" : content;
        this.avatar = avatar == null ? "" : avatar;
    }
}
