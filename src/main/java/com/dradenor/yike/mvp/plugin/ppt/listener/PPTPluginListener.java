package com.dradenor.yike.mvp.plugin.ppt.listener;

import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.presenter.PPTLivePresenter;
import com.dradenor.yike.mvp.plugin.ppt.state.SignalReceiver;

/**
 * Follows the courseware bridge for a {@link PPTPlugin}: each new bridge state shows its page
 * status. Closed (2, while the page is recovered) shows loading; open (1) and load success (3)
 * leave it for the courseware, as the live status says in a live room; load fail (4) shows the
 * fail view with its retry (status 3).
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
        if (pptPlugin == null) {
            return;
        }
        if (newState == 2) {
            pptPlugin.setPageStatus(1);
        } else if (newState == 4) {
            pptPlugin.setPageStatus(3);
        } else if (pptPlugin.getPptView() instanceof PPTLivePresenter) {
            ((PPTLivePresenter) pptPlugin.getPptView()).refreshLiveStatus();
        } else {
            pptPlugin.setPageStatus(6);
        }
    }

    @Override
    public void onReceiverOpened() {
    }
}
