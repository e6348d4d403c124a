/*
 * Adds a gold "+N" text view to the centre of the given container and removes it after
 * SHOW_MILLIS. A single shared instance keeps the view in `current`, so at most one score shows at
 * a time, and a new score replaces the old one.
 */
package com.syronix.airclass.live.common.helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows the score a courseware answer earned ("+N") over the page for two seconds.
 */
public class ScoreToastHelper {

    static final long SHOW_MILLIS = 2000L;
    private static final ScoreToastHelper INSTANCE = new ScoreToastHelper();
    private TextView current;

    public static ScoreToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, ViewGroup container, int score) {
        // Scores of 0 or less show nothing, as does a finishing activity.
        if (activity == null || container == null || activity.isFinishing() || score <= 0) {
            return;
        }
        // Removes the score still on screen before adding the new one.
        hide();
        final TextView view = new TextView(activity);
        view.setText("+" + score);
        view.setTextColor(Color.parseColor("#FFB400"));
        view.setTextSize(28);
        view.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(view, lp);
        current = view;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: scores shown at 0 s and 1 s. The first timer fires at 2 s, finds the
                // second view in `current` and leaves it; the second view goes at 3 s.
                if (current == view) {
                    hide();
                }
            }
        }, SHOW_MILLIS);
    }

    public void hide() {
        // Removes the view from whatever parent it has, which need not be the container given to
        // show.
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}
