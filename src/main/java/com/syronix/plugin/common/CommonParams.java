package com.syronix.plugin.common;

/**
 * State the room's plugins share: whether this student's microphone is on (1) or off (0).
 */
public final class CommonParams {
    private static volatile int micStatus;

    private CommonParams() {
    }

    public static void setMicStatus(int status) {
        micStatus = status;
    }
}
