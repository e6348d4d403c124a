/* Stand-in for the player engine's web-page metrics (not rebuilt): one sample of page rendering figures. */
package com.syronix.player.metric;

public class DomEventMetric {
    private int mer;
    private int ltc;
    private int jc;
    private int bjc;
    private int tst;
    private int mfps;
    private int gfc;
    private long met;

    public int getMer() {
        return mer;
    }

    public int getLtc() {
        return ltc;
    }

    public int getJc() {
        return jc;
    }

    public int getBjc() {
        return bjc;
    }

    public int getTst() {
        return tst;
    }

    public int getMfps() {
        return mfps;
    }

    public int getGfc() {
        return gfc;
    }

    public long getMet() {
        return met;
    }
}
