/*
 * Tracks and switches the control bar's visibility. The bar view is handed in on show() and
 * remembered for later hide() calls, with an optional alpha fade lasting FADE_MILLIS.
 */
package com.syronix.airclass.live.plugin.controller.view;

import android.view.View;
import android.view.animation.AlphaAnimation;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows and hides the control bar, fading when asked.
 */
public class MediaBarView {

    static final long FADE_MILLIS = 200L;

    private final FragmentActivity activity;
    private View barView;
    private boolean visible;

    public MediaBarView(FragmentActivity activity) {
        this.activity = activity;
    }

    public void show(boolean animate, View barView) {
        this.barView = barView;
        if (barView == null) {
            return;
        }
        barView.setVisibility(View.VISIBLE);
        if (animate) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(FADE_MILLIS);
            barView.startAnimation(fade);
        }
        visible = true;
    }

    /**
     * If show() never received a view, only the flag is cleared.
     */
    public void hide(boolean animate) {
        if (barView == null) {
            visible = false;
            return;
        }
        if (animate) {
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(FADE_MILLIS);
            barView.startAnimation(fade);
        }
        barView.setVisibility(View.GONE);
        visible = false;
    }

    /**
     * Only the flag changes and the view's visibility stays as it is, so the two can disagree
     * until the next show() or hide().
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
