/* Stand-in for the stream player engine (not rebuilt): the measured network quality of a stream. */
package com.syronix.player.monitor.net;

public class NetQualityReport {
    /** Round-trip delay in ms; 0 when nothing was measured. */
    public int delay;
}
