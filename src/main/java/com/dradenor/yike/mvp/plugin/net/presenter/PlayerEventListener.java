/*
 * Receives every quality report the presenter handles, plus a retry notice on each network change.
 */
package com.dradenor.yike.mvp.plugin.net.presenter;

import com.syronix.player.stats.report.DelayReport;

public interface PlayerEventListener {
    public void onPlayerEvent(DelayReport delay);
    public void onRetry();
}
