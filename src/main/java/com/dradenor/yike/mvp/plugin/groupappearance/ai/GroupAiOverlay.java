/*
 * Scan overlay for the group show's gesture recognition. It builds on AiScanView, lets its
 * container be replaced after it is created, and hides the tips view right after inflating.
 */
package com.dradenor.yike.mvp.plugin.groupappearance.ai;

import android.view.View;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.aidetect.AiDetectHost;
import com.dradenor.yike.mvp.aidetect.AiScanView;

public class GroupAiOverlay extends AiScanView {
    public GroupAiOverlay(ViewGroup container, AiDetectHost host) {
        super(container, host);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void inflateView() {
        super.inflateView();
        if (this.tipsView != null) {
            this.tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getScanRes() {
        return 2131755162;
    }
}
