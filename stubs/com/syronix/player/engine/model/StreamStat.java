/* Stand-in for the stream player engine (not rebuilt): the statistics of one stream. */
package com.syronix.player.engine.model;

import com.syronix.player.stats.report.DelayReport;

public class StreamStat extends DelayReport {
    public String streamId;
    /** Received kbit per second. */
    public int bitrate;
}
