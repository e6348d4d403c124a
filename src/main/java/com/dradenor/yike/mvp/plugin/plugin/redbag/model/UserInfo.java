package com.dradenor.yike.mvp.plugin.plugin.redbag.model;

/**
 * A student in the red-packet and PK results: who, and how they did.
 */
public class UserInfo {
    public long uid;
    public String nickName;
    public String avatar;
    /** This student. */
    public boolean isSelf;
    /** Points won. */
    public int score;
    /** Red packets hit. */
    public int clickCount;

    public UserInfo(long uid, String nickName, String avatar) {
        this(uid, nickName, avatar, false);
    }

    public UserInfo(long uid, String nickName, String avatar, boolean isSelf) {
        this.uid = uid;
        this.nickName = nickName;
        this.avatar = avatar;
        this.isSelf = isSelf;
    }
}
