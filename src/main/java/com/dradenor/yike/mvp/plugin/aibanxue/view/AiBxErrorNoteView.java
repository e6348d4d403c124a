/*
 * A companion tip bubble whose text comes from ErrorNoteParams. When the bubble hides, it makes
 * the companion view visible again.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import androidx.fragment.app.FragmentActivity;

import com.dradenor.yike.mvp.plugin.aibanxue.AiBxView;

/**
 * The companion's note that a wrongly answered question went into the mistake book.
 */
public class AiBxErrorNoteView extends AiBxTipView {
    public AiBxErrorNoteView(FragmentActivity activity, ErrorNoteParams params) {
        super(activity, params.text);
    }

    @Override
    void onHidden(AiBxView aiBxView) {
        // Runs from AiBxTipView.hide after the bubble has left its parent, and only when the
        // companion service is found.
        aiBxView.setVisible(true);
    }

    public static class ErrorNoteParams {
        public final String text;
        public final boolean isImmediate;

        public ErrorNoteParams(String text, boolean isImmediate) {
            this.text = text;
            this.isImmediate = isImmediate;
        }
    }
}
