package com.baidu.homework.livecommon;

/** The signed-in student as the live pages see them. */
public final class LiveUserInfo {
    private static final LiveUserInfo INSTANCE = new LiveUserInfo();

    private LiveUserInfo() {
    }

    public static LiveUserInfo getInstance() {
        return INSTANCE;
    }

    /** The student's uid, 0 when nobody is signed in. */
    public long getUid() {
        return LiveContext.getUserInfo().uid;
    }
}
