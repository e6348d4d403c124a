package com.baidu.homework.livecommon.baseroom.component.viewmodel;

/**
 * A user in the room as the room shows them: id, name, avatar, online state and stream.
 */
public class LivingUserState {
    public long uid;
    public String nickName;
    public String avatar;
    /** 1 while online. */
    public int onlineStatus;
    public String streamId;
    /** 1 while the user's stream is published. */
    public int streamStatus;
}
