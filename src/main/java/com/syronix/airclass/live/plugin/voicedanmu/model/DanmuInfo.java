package com.syronix.airclass.live.plugin.voicedanmu.model;

/**
 * A chat message shown as a danmaku over a recorded lesson.
 */
public class DanmuInfo {
    public long uid;
    public String name;
    public String content;
    public String avatar;

    public DanmuInfo(long uid, String name, String content, String avatar) {
        this.uid = uid;
        this.name = name == null ? "" : name;
        this.content = content == null ? "" : content;
        this.avatar = avatar == null ? "" : avatar;
    }
}
