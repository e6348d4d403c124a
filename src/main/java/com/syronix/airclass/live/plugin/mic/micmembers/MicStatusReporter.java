package com.syronix.airclass.live.plugin.mic.micmembers;

/**
 * Whether the hands-up entry is on screen and whether the mic mode is open, as the room last
 * reported it.
 */
public class MicStatusReporter {

    private static final MicStatusReporter INSTANCE = new MicStatusReporter();
    private boolean handsUpShown;
    private boolean micOpen;

    public static MicStatusReporter getInstance() {
        return INSTANCE;
    }

    public void reportShow() {
        handsUpShown = true;
        micOpen = true;
    }

    public void reportHide() {
        handsUpShown = false;
    }

    public void reportClose() {
        micOpen = false;
    }
}
