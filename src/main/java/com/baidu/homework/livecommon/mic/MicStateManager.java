package com.baidu.homework.livecommon.mic;

/**
 * Whether a video mic is taken in the room: a mic plugin marks it taken when its picking frame shows
 * and free when the mic closes.
 */
public final class MicStateManager {
    private static final MicStateManager INSTANCE = new MicStateManager();

    private volatile boolean micOn;

    private MicStateManager() {
    }

    public static MicStateManager getInstance() {
        return INSTANCE;
    }

    /** The mic is taken; {@code source} names who took it and may be null. */
    public void notifyMicOn(Object source) {
        micOn = true;
    }

    /** The mic is free again. */
    public void notifyMicOff(Object source) {
        micOn = false;
    }

    public boolean isMicOn() {
        return micOn;
    }
}
