/*
 * A companion tip bubble built from MultiInactiveParams' text. Once it hides, the companion view
 * is made visible again.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import androidx.fragment.app.FragmentActivity;

import com.dradenor.yike.mvp.plugin.aibanxue.AiBxView;

/**
 * The companion's reminder after several interactions the student left out.
 */
public class AiBxMultiInactiveView extends AiBxTipView {
    public AiBxMultiInactiveView(FragmentActivity activity, MultiInactiveParams params) {
        super(activity, params.text);
    }

    @Override
    void onHidden(AiBxView aiBxView) {
        // Called at most once, by hide, after the bubble has left its parent.
        aiBxView.setVisible(true);
    }

    public static class MultiInactiveParams {
        public final String text;

        public MultiInactiveParams(String text) {
            this.text = text;
        }
    }
}
