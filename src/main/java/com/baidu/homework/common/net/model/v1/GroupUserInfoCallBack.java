package com.baidu.homework.common.net.model.v1;

import java.util.ArrayList;
import java.util.List;

/** The group's students as the page asks for them (GetGroupUserInfo). */
public class GroupUserInfoCallBack {
    public List<UserBean> groupUserList = new ArrayList<>();

    public static class UserBean {
        public String name;
        public long uid;
        public String avatar;
        public int score;
        public int onlineStatus;
        public int streamStatus;
        public int videoStatus;
    }
}
