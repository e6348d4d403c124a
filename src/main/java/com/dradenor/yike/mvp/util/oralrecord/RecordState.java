/*
 * Lifecycle states of a recording session: recording, paused or stopped.
 */
package com.dradenor.yike.mvp.util.oralrecord;

import com.meituan.robust.ChangeQuickRedirect;

public enum RecordState {
    RECORDING,
    PAUSE,
    STOP;
    
    public static ChangeQuickRedirect changeQuickRedirect;
}
