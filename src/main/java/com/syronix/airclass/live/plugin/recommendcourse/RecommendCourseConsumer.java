/*
 * Handles signal 31013 by passing the "url" field of the signal data to the recommend-course
 * plugin, which opens the page.
 */
package com.syronix.airclass.live.plugin.recommendcourse;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;

import org.json.JSONObject;

/**
 * 31013 opens the recommended course's page.
 */
public class RecommendCourseConsumer extends BaseSignalConsumer {

    private static final int[] TYPES = {31013};

    private final RecommendCoursePlugin plugin;

    public RecommendCourseConsumer(RecommendCoursePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public int[] getSignalTypes() {
        return TYPES;
    }

    @Override
    public void handleData(int signalType, JSONObject data) {
        // A null plugin or null data is ignored. A missing url reaches show() as an empty string,
        // and show() returns early on it.
        if (plugin != null && data != null) {
            plugin.show(data.optString("url"));
        }
    }
}
