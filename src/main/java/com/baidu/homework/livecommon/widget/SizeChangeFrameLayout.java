/*
 * Passes each size change of this frame to one optional listener, after the frame's own handling.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that tells a listener when its size changes.
 */
public class SizeChangeFrameLayout extends FrameLayout {
    /** Told the frame's new and old size. */
    public interface OnSizeChangeListener {
        void onSizeChange(int w, int h, int oldw, int oldh);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops the calls.
     */
    private OnSizeChangeListener listener;

    public SizeChangeFrameLayout(Context context) {
        super(context);
    }

    public SizeChangeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so the listener is told after the frame's own handling.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChange(w, h, oldw, oldh);
        }
    }
}
