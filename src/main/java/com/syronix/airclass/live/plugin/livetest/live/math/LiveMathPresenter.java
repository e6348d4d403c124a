/*
 * Runs the same class-test flow as LiveGeneralPresenter, but opens the page through the H5 plugin
 * controller and hides it there when the test closes.
 */
package com.syronix.airclass.live.plugin.livetest.live.math;

import android.text.TextUtils;

import com.syronix.airclass.live.plugin.livetest.live.general.LiveGeneralPresenter;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestConfig;
import com.syronix.airclass.live.plugin.livetest.model.LiveTestListener;
import com.syronix.plugin.H5PluginController;
import com.syronix.plugin.model.H5DataBuilder;

/**
 * The class test of a live maths lesson: its page opens on top of the room's H5 layer.
 */
public class LiveMathPresenter extends LiveGeneralPresenter {

    private H5PluginController controller;

    public LiveMathPresenter(LiveTestConfig params, LiveTestListener listener, H5PluginController controller) {
        super(params, listener);
        this.controller = controller;
    }

    @Override
    protected void openPage(String url) {
        // With no controller (none given, or after onDestroy) or an empty URL, falls back to the
        // page jump, which opens nothing for an empty URL.
        if (controller == null || TextUtils.isEmpty(url)) {
            super.openPage(url);
            return;
        }
        controller.optPlugin(new H5DataBuilder().opType(1).url(url).showArea(false, true).showLevelTop().build());
    }

    @Override
    public void onClose() {
        super.onClose();
        if (controller != null) {
            // Hides by testUrl, the page the last show stored; the room reset from super has
            // already run.
            controller.hide(testUrl, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Only drops the controller; later openPage calls fall back to the page jump, and onClose
        // skips the hide.
        controller = null;
    }
}
