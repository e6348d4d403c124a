/*
 * Opens a recorded maths lesson's test page through the H5 plugin controller instead of a page
 * jump, keeping the exercise-id tracking of PlaybackGeneralPresenter.
 */
package com.syronix.airclass.live.plugin.livetest.playback.math;

import android.text.TextUtils;

import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;
import com.syronix.airclass.live.plugin.livetest.model.PlaybackArgs;
import com.syronix.airclass.live.plugin.livetest.playback.general.PlaybackGeneralPresenter;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.model.H5DataBuilder;

/**
 * The class test of a recorded maths lesson: its page opens on top of the H5 layer.
 */
public class PlaybackMathPresenter extends PlaybackGeneralPresenter {

    private H5PluginController controller;

    public PlaybackMathPresenter(LiveTestConfig params, PlaybackArgs args, H5PluginController controller) {
        super(params, args);
        this.controller = controller;
    }

    @Override
    protected void openPage(String url) {
        // A null controller (none given, or after onDestroy) or an empty URL falls back to the
        // page jump, and nothing opens for an empty URL.
        if (controller == null || TextUtils.isEmpty(url)) {
            super.openPage(url);
            return;
        }
        controller.optPlugin(new H5DataBuilder().opType(1).url(url).showArea(false, true).showLevelTop().build());
    }

    @Override
    public void onDestroy() {
        // Only the reference is dropped; later openPage calls fall back to the page jump.
        controller = null;
    }
}
