package com.baidu.homework.livecommon.pangtingtips;

/**
 * A tip the teacher sends to auditing (listen-in) students: its text and how long it shows.
 */
public class PtTipsBean {
    public String content;
    /** Seconds; 0 for the default length. */
    public int duration;
}
