package com.syronix.airclass.live.plugin.lcs;

/**
 * Shared constants of the long-connection layer.
 */
public final class LcsConstants {

    public static final LcsSignal FROM_LCS = LcsSignal.FROM_LCS;
    public static final LcsSignal FROM_SCS = LcsSignal.FROM_SCS;

    private LcsConstants() {
    }
}
