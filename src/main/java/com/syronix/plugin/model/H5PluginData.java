package com.syronix.plugin.model;

/**
 * An H5 plugin operation, parsed from a signal: what to do (opType), which page (url, pid), the
 * data for the page, and where to show it.
 */
public class H5PluginData {
    public static final int OP_SHOW = 1;
    public static final int OP_HIDE = 5;

    public int opType;
    public int pid;
    public String url;
    /** The data the page gets (JSON text). */
    public String data;
    public int signo;
    public long msgId;
    public LayoutData layoutData = new LayoutData();

    /** Where the page is shown. */
    public static class LayoutData {
        public static final int LEVEL_TOP = 100;
        /** Stacking level among the plugin pages; higher is on top. */
        public int level;
        /** Shown in the live (lecture) area rather than over the whole screen. */
        public boolean liveArea;
        public boolean fullScreen;
    }
}
