package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * A student on mic, as the member list shows it.
 */
public class MicMemberModel implements Serializable {
    public long uid;
    public String uname = "";
    public String avatar = "";
    public int micPrivilege;
    public String pandentImgUrl = "";
    public String pandentData = "";
    /** 1 muted by the teacher, 0 speaking. */
    public int muteState;
}
