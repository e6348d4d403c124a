package com.syronix.airclass.live.plugin.questioncard.data.bean;

/**
 * The PK (team contest) a question card belongs to: its page and the page's plugin id.
 */
public class PkInfo {
    public int type;
    public int pid;
    public String url = "";
}
