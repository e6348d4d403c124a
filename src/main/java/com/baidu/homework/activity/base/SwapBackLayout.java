/*
 * A frame layout that takes over a horizontal drag starting near its left edge and slides its
 * first child with the finger. onInterceptTouchEvent records the down point and decides when to
 * take the gesture. onTouchEvent then moves the child and, on release, either animates it off to
 * the right and finishes the host or animates it back. The down position, the down time and the
 * dragging flag are shared between the two methods.
 */
package com.baidu.homework.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Swipe-back container: a drag that starts at the left edge moves the page with the finger, and
 * letting go past a third of the width (or with a quick right fling) finishes the activity; a
 * shorter drag springs back. {@link #setEnabled(boolean)} turns the gesture on and off (on by
 * default); children still get their touches as usual.
 */
public class SwapBackLayout extends FrameLayout {
    private static final int EDGE_DP = 24;
    private static final float FLING_DP_PER_SEC = 1000f;

    /**
     * The edge zone width in pixels; a down event within it may start a swipe.
     */
    private final int edgeSize;
    private final int touchSlop;
    /**
     * The fling threshold in pixels per second, scaled by screen density.
     */
    private final float flingVelocity;
    private float downX;
    private float downY;
    private float lastX;
    private long downTime;
    private boolean fromEdge;
    private boolean dragging;
    private Runnable onSwapBackPressed;

    public SwapBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwapBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        edgeSize = (int) (EDGE_DP * density);
        flingVelocity = FLING_DP_PER_SEC * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                // Only a touch that lands in the edge zone can ever become a swipe; later moves of
                // other touches are ignored.
                fromEdge = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = Math.abs(ev.getY() - downY);
                    // The move must pass the touch slop and be more than twice as horizontal as
                    // vertical. For example, with a slop of 16, dx 20 and dy 8 starts a drag,
                    // while dx 20 and dy 12 does not (20 is not greater than 24).
                    if (dx > touchSlop && dx > dy * 2) {
                        dragging = true;
                        lastX = ev.getX();
                        // Returning true takes the rest of the gesture from the child, which
                        // receives a cancel.
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch that is not a swipe is handled as a plain frame layout would handle it.
        if (!isEnabled() || !dragging) {
            return super.onTouchEvent(ev);
        }
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastX = ev.getX();
                if (content != null) {
                    // Clamped at 0 so that dragging back past the start never moves the page left.
                    content.setTranslationX(Math.max(0f, lastX - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float dx = Math.max(0f, ev.getX() - downX);
                // A floor of 1 ms prevents division by zero.
                long dt = Math.max(1L, ev.getEventTime() - downTime);
                // The speed is averaged over the whole gesture since the down event. For example,
                // 300 px in 200 ms is 1500 px/s, which is not a fling at density 3 (threshold
                // 3000).
                boolean fling = dx * 1000f / dt > flingVelocity;
                // A cancel never closes the page; it always springs back.
                boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (dx > getWidth() / 3f || fling);
                if (content != null) {
                    if (finish) {
                        // The page is finished only after the slide-out animation ends.
                        content.animate().translationX(getWidth()).setDuration(150)
                                .withEndAction(this::finishActivity).start();
                    } else {
                        content.animate().translationX(0f).setDuration(150).start();
                    }
                } else if (finish) {
                    finishActivity();
                }
                return true;
            default:
                // While dragging, all other actions, such as extra pointers, are consumed and
                // ignored.
                return true;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Turning the gesture off mid-drag drops the drag and snaps the page back into place.
        if (!enabled) {
            dragging = false;
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            if (content != null) {
                content.setTranslationX(0f);
            }
        }
    }

    /** Runs instead of finishing the activity when a swipe closes the page. */
    public void setOnSwapBackPressedListener(Runnable listener) {
        onSwapBackPressed = listener;
    }

    private void finishActivity() {
        if (onSwapBackPressed != null) {
            onSwapBackPressed.run();
            return;
        }
        Context c = getContext();
        // Views can carry wrapped contexts, so the chain is unwrapped until an Activity is found.
        // If none is found, nothing is finished.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity && !((Activity) c).isFinishing()) {
            ((Activity) c).finish();
        }
    }
}
