/*
 * A frame holds a hidden float frame that fills it and a centred text button; taps on the button
 * reach the listener only while canTouch is true. Touch interception does two jobs: every press
 * tells the listener to bring the view forward, and while touching is off this view takes the
 * whole gesture, so its children receive nothing.
 */
package com.syronix.airclass.live.plugin.h5questionpickup.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syronix.airclass.live.plugin.h5questionpickup.model.PickUpConfig;

/**
 * The floating button a picked-up question folds into; a tap opens the question again.
 */
public class PickUpView extends FrameLayout {

    /** Taps on the button. */
    public interface OnPickUpClickListener {
        void onClick();

        void onBringToFront();
    }

    private final TextView contentView;
    private final FrameLayout floatFrame;
    private OnPickUpClickListener listener;
    /**
     * Starts false, so the button ignores taps until setCanTouch(true) is called.
     */
    private boolean canTouch;

    public PickUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatFrame = new FrameLayout(context);
        // The float frame starts GONE and is reached by other code only through getFloatFrame.
        floatFrame.setVisibility(View.GONE);
        addView(floatFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setBackgroundColor(0xFF2DCCA2);
        contentView.setGravity(Gravity.CENTER);
        contentView.setText("查看题目");
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        contentView.setOnClickListener(v -> {
            if (canTouch && listener != null) {
                listener.onClick();
            }
        });
    }

    public void setOnclickListener(OnPickUpClickListener listener) {
        this.listener = listener;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public boolean isCanTouch() {
        return canTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN reports onBringToFront, even while touches are blocked, so the view
        // can be raised before any tap lands.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onBringToFront();
        }
        // Returning true while canTouch is false takes the gesture from both children, so the
        // click listener cannot fire; the canTouch test inside that listener is a second guard.
        return !canTouch;
    }

    public void setContentTv(String text) {
        contentView.setText(text);
    }

    public void show(PickUpConfig config) {
        setVisibility(View.VISIBLE);
    }

    public View getFloatFrame() {
        return floatFrame;
    }

    /**
     * Clearing the listener stops both the click and the bring-to-front callbacks after release.
     */
    public void release() {
        listener = null;
        setVisibility(View.GONE);
    }
}
