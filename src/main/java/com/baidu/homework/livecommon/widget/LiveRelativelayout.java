/*
 * Passes each size change of this RelativeLayout to one optional listener, after the layout's own
 * handling.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells a listener when its size changes.
 */
public class LiveRelativelayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops the calls.
     */
    private OnSizeChangedListener sizeChangedListener;

    public LiveRelativelayout(Context context) {
        super(context);
    }

    public LiveRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so the listener is told after the layout's own handling.
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
