package com.baidu.homework.livecommon;

/**
 * The signed-in student's account as the room code asks for it; answers from {@link LiveContext}.
 */
public class LiveAccountManager {
    private static final LiveAccountManager INSTANCE = new LiveAccountManager();

    public static LiveAccountManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in student's uid, 0 when signed out. */
    public long getUid() {
        return LiveContext.getInstance().getUid();
    }
}
