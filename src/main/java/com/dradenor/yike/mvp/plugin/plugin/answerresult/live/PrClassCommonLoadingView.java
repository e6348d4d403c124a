/*
 * Puts a full-screen cover with a centred spinner into the activity's content frame and takes it
 * out again. The cover field is the only state: it is set by a successful show and cleared by
 * closePage, so repeated show calls add no second cover.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult.live;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A full-screen loading cover over a pre-class page; it swallows touches until {@link #closePage()}.
 * Type 0 is a translucent dark cover, other types a transparent one.
 */
public class PrClassCommonLoadingView {
    private final int type;
    private FrameLayout cover;

    public PrClassCommonLoadingView(int type) {
        this.type = type;
    }

    public void show(Activity activity) {
        // Skips a finishing activity and a cover that is already showing, so one instance attaches
        // at most one cover at a time.
        if (activity == null || activity.isFinishing() || cover != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        cover = new FrameLayout(activity);
        cover.setBackgroundColor(type == 0 ? 0x99000000 : Color.TRANSPARENT);
        // Being clickable, the cover consumes taps, and the page below gets none.
        cover.setClickable(true);
        ProgressBar progress = new ProgressBar(activity);
        cover.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void closePage() {
        if (cover != null && cover.getParent() instanceof ViewGroup) {
            ((ViewGroup) cover.getParent()).removeView(cover);
        }
        // Cleared even when the cover had no parent, so the next show builds a new one.
        cover = null;
    }
}
