package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that tells a listener when its size changes.
 */
public class LiveFrameyout extends FrameLayout {
    /** Told the frame's new and old size. */
    public interface SizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    /** The same listener, under its other name. */
    public interface OnSizeChangedListener extends SizeChangedListener {
    }

    private SizeChangedListener listener;

    public LiveFrameyout(Context context) {
        super(context);
    }

    public LiveFrameyout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedListener(SizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
