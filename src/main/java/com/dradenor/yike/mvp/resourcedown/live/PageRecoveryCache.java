/*
 * Holds one PageRecovery for a short hand-off: cache stores it with the current time, and
 * takeRecovery returns it at most once.
 */
package com.dradenor.yike.mvp.resourcedown.live;

import com.baidu.homework.common.net.model.v1.PageRecovery;

public class PageRecoveryCache {
    private static PageRecovery cachedRecovery;
    private static long recoveryTimestamp;

    public static void cache(PageRecovery recovery) {
        cachedRecovery = recovery;
        recoveryTimestamp=System.currentTimeMillis();
    }

    public static PageRecovery takeRecovery() {
        // The window is 10000 ms: stored at t, a take at t+9999 succeeds and one at t+10000
        // returns null, leaving the expired entry until cache or clear.
        if(cachedRecovery==null || recoveryTimestamp<=0 || System.currentTimeMillis()-recoveryTimestamp>=10*1000){
            return null;
        }

        PageRecovery recovery = cachedRecovery;
        recoveryTimestamp=0;
        cachedRecovery = null;
        return recovery;
    }
    public static void clear() {
        cachedRecovery=null;
        recoveryTimestamp=0;
    }
}
