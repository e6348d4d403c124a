package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;

/**
 * The data of the "someone went on mic" signal.
 */
public class SignNoMemberModel implements Serializable {
    public long userId;
    public String uname = "";
    public String avatar = "";
    public int micPrivilege;
    public String pandentImgUrl = "";
    public String pandentData = "";
}
