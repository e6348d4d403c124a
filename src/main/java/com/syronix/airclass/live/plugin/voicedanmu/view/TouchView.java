/*
 * Turns raw touches into press phases for the listener, based on how far the finger has moved up
 * from where it went down. A down gives start and then press. Each move and the final up report
 * whether the finger is more than CANCEL_DP above the down point, and a system cancel gives
 * onTouchCancel. Without a listener, touches go to FrameLayout as usual.
 */
package com.syronix.airclass.live.plugin.voicedanmu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The press area of the voice button: press, hold, slide up to cancel, release.
 */
public class TouchView extends FrameLayout {

    /** The phases of a press. */
    public interface TouchCheckListener {
        void onTouchStart();

        void onTouchPress();

        void onTouchMove(boolean isCancel, boolean isUp);

        void onTouchEnd(boolean isCancelTouch);

        void onTouchCancel();
    }

    /** How far above the button a finger must slide to cancel, in dp. */
    static final int CANCEL_DP = 50;

    private TouchCheckListener listener;
    private float downY;

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchCheckListener(TouchCheckListener listener) {
        this.listener = listener;
    }

    private boolean isUp(MotionEvent event) {
        // At density 3.0 the threshold is 150 px: a finger that went down at y=400 and is now at
        // y=240 is 160 px up, so it counts as cancelling.
        return downY - event.getY() > CANCEL_DP * getResources().getDisplayMetrics().density;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                listener.onTouchStart();
                listener.onTouchPress();
                // Returning true claims the gesture, so the later move and up events reach this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                boolean up = isUp(event);
                // The same test is passed as both arguments.
                listener.onTouchMove(up, up);
                return true;
            case MotionEvent.ACTION_UP:
                listener.onTouchEnd(isUp(event));
                return true;
            case MotionEvent.ACTION_CANCEL:
                listener.onTouchCancel();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
