package com.syronix.airclass.live.plugin.lcs;

/**
 * Where a signal came from: the long connection (LCS) or the short-connection restore (SCS).
 */
public enum LcsSignal {
    FROM_LCS,
    FROM_SCS
}
