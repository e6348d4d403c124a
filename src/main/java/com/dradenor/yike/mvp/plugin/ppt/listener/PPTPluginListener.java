package com.dradenor.yike.mvp.plugin.ppt.listener;

import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.state.SignalReceiver;

/**
 * Follows the courseware bridge for a {@link PPTPlugin}: each new bridge state becomes the
 * plugin's page status.
 */
public class PPTPluginListener implements SignalReceiver.Listener {
    private final PPTPlugin pptPlugin;

    public PPTPluginListener(PPTPlugin pptPlugin) {
        this.pptPlugin = pptPlugin;
    }

    @Override
    public void onBeginRecovery() {
    }

    @Override
    public void onStateChanged(int newState) {
        if (pptPlugin != null) {
            pptPlugin.setPageStatus(newState);
        }
    }

    @Override
    public void onReceiverOpened() {
    }
}
