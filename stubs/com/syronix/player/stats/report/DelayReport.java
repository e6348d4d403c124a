/* Stand-in for the stream player engine (not rebuilt): the delay statistics of a pulled stream. */
package com.syronix.player.stats.report;

import com.syronix.player.monitor.net.NetQualityReport;

public class DelayReport extends NetQualityReport {
    /** 0 to 2 playing normally, 3 stalled. */
    public int state;
    /** 1 good to 5 bad. */
    public int netLevel;
    /** 1 the pulled stream stalled, 2 the pushed one. */
    public int source;
}
