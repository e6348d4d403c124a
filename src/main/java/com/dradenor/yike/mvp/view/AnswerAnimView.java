/*
 * Shows a centred "开始答题" text over the activity's content view, grows it, holds it, fades it,
 * removes it and then tells the listeners it has ended. Without a live activity nothing is drawn
 * and the listeners are told at once, so a caller waiting for the end is not held up by a screen
 * that cannot show it.
 */
package com.dradenor.yike.mvp.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The short "answer now" animation played over the room before a question opens; the listener
 * hears when it is over.
 */
public class AnswerAnimView {
    /**
     * The whole run, split into three equal parts of 500 ms: grow from half to full size, hold
     * still, fade out.
     */
    public static final long DURATION_MS = 1500;

    /** The animation is over. */
    public interface AnimListener {
        void onAnimEnd();
    }

    /** The animation is over (other rooms' name). */
    public interface Callback {
        void onDone();
    }

    private final Activity activity;
    private AnimListener animListener;
    private Callback callback;

    public AnswerAnimView(Activity activity) {
        this.activity = activity;
    }

    public void setAnimListener(AnimListener listener) {
        animListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void play() {
        start();
    }

    /** Plays over the activity; without a live activity the end is told at once. */
    public void start() {
        // A finishing activity, or one without a content view, gets no overlay.
        ViewGroup content = activity == null || activity.isFinishing() ? null : activity.findViewById(android.R.id.content);
        if (content == null) {
            finish();
            return;
        }
        TextView text = new TextView(activity);
        text.setText("开始答题");
        text.setTextSize(32);
        text.setTextColor(Color.WHITE);
        text.setShadowLayer(6, 0, 0, Color.BLACK);
        text.setGravity(Gravity.CENTER);
        FrameLayout overlay = new FrameLayout(activity);
        overlay.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        text.setScaleX(0.5f);
        text.setScaleY(0.5f);
        // The fade is started from the growth's end action, so it begins only after the growth is
        // done; its 500 ms start delay is the hold in the middle.
        text.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS / 3).withEndAction(() ->
                text.animate().alpha(0f).setStartDelay(DURATION_MS / 3).setDuration(DURATION_MS / 3)
                        .withEndAction(() -> {
                            // The overlay is removed before the listeners are told, so the room is
                            // uncovered by the time they hear of the end.
                            content.removeView(overlay);
                            finish();
                        }).start()).start();
    }

    /**
     * Each listener that is set hears the end: animListener first, then callback.
     */
    private void finish() {
        if (animListener != null) {
            animListener.onAnimEnd();
        }
        if (callback != null) {
            callback.onDone();
        }
    }
}
