package com.work.debugplugin.util;

import com.dradenor.stat.EventStatistics;

/** Counts how the debug tools are used: which page was shown. */
public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    private Tracker() {
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void track(int pageId) {
        EventStatistics.TrackSender.send("debug_plugin_page", "page_id", String.valueOf(pageId));
    }
}
