package com.syronix.airclass.live.plugin.singlepraise.state;

/**
 * Whether a praise is on screen (only one shows at a time).
 */
public final class PraiseState {

    private static boolean showing;

    private PraiseState() {
    }

    public static boolean isShowing() {
        return showing;
    }

    public static void setShowing(boolean value) {
        showing = value;
    }
}
