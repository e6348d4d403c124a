package com.baidu.homework.imsdk.lcs;

/**
 * The one listener the push dispatcher hands pull/push messages to; it must be set before the
 * dispatcher is first used.
 */
public final class LcsListenerRegistry {
    private static volatile LcsListener listener;

    private LcsListenerRegistry() {
    }

    public static void setListener(LcsListener value) {
        listener = value;
    }

    public static LcsListener getListener() {
        return listener;
    }
}
