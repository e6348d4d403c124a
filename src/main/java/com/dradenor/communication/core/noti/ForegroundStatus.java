/*
 * Shared foreground-service state: NONE, then PRE_START after a start request, then STARTED once
 * the service runs.
 */
package com.dradenor.communication.core.noti;

import com.meituan.robust.ChangeQuickRedirect;

public class ForegroundStatus {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int FOREGROUND_NONE = 0;
    public static final int FOREGROUND_PRE_START = 1;
    public static final int FOREGROUND_STARTED = 2;
    /**
     * volatile makes each write visible to reads on other threads.
     */
    public static volatile int state = FOREGROUND_NONE;


    public static boolean isForeground(){
        return state == FOREGROUND_STARTED;
    }
}
