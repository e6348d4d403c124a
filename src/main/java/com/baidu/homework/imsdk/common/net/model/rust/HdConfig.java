package com.baidu.homework.imsdk.common.net.model.rust;

/**
 * HD signal settings of a digital-teacher room: whether HD is on, the segment sequence and the
 * interaction info (both JSON).
 */
public class HdConfig {
    public int hdOpen;
    public String segmentsSeq = "";
    public String tiInfo = "";

    public HdConfig() {
    }

    public HdConfig(int hdOpen, String segmentsSeq, String tiInfo) {
        this.hdOpen = hdOpen;
        this.segmentsSeq = segmentsSeq;
        this.tiInfo = tiInfo;
    }
}
