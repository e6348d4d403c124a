package com.baidu.homework.livecommon;

/**
 * The signed-in student's account as the room code asks for it; answers from {@link LiveContext}.
 */
public class LiveUserCenter {
    private static final LiveUserCenter INSTANCE = new LiveUserCenter();

    public static LiveUserCenter getInstance() {
        return INSTANCE;
    }

    /** The signed-in student's uid, 0 when signed out. */
    public long getUid() {
        return LiveContext.getInstance().getUid();
    }
}
