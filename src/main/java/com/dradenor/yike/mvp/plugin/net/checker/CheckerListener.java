/*
 * Callbacks that NetChecker uses to relay network changes and periodic delay reports.
 */
package com.dradenor.yike.mvp.plugin.net.checker;

import com.syronix.player.stats.report.DelayReport;

public interface CheckerListener {
    void onNetChanged();

    void onQualityReport(DelayReport report);
}
