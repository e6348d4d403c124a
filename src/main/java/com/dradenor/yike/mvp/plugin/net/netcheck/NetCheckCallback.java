/*
 * Host hooks for network checking: player state, a gate on starting the checker, and
 * disconnect-dialog show and confirm events.
 */
package com.dradenor.yike.mvp.plugin.net.netcheck;

import com.syronix.player.stats.report.DelayReport;

public interface NetCheckCallback {

    DelayReport getPlayerState();

    default boolean shouldCheck() {
        return true;
    }

    void onShow();

    default void onConfirm() {
    }

}
