package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.model;

/** One voice danmu: who sent it (uid, name, avatar) and what it says. */
public class DanmuMessage {
    public long uid;
    public String content;
    public String uname;
    public String avatar;

    public DanmuMessage(long uid, String content, String uname, String avatar) {
        this.uid = uid;
        this.content = content;
        this.uname = uname;
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "DanmuMessage{uid=" + uid + ", uname=" + uname + ", content=" + content + "}";
    }
}
