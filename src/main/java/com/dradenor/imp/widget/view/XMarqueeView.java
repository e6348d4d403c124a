/*
 * A ViewFlipper that builds one child per adapter item and, once flipping, advances every 3000 ms
 * with 500 ms slides: the incoming item rises from one own height below, the outgoing one leaves
 * upward by one height. setAdapter stops flipping, so callers start it again after changing items.
 */
package com.dradenor.imp.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/** Shows its adapter's items one after another, each sliding up out of view every few seconds. */
public class XMarqueeView extends ViewFlipper {
    private static final int INTERVAL = 3000;
    private static final long ANIMATION_DURATION = 500;

    public XMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIMATION_DURATION);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIMATION_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Replaces the items with the adapter's. */
    public void setAdapter(BaseMarqueeAdapter<?> adapter) {
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View item = adapter.createItemView(this);
            // Each view is bound right after it is made and added in position order.
            adapter.bindItemView(this, item, i);
            addView(item);
        }
    }

    @Override
    public void startFlipping() {
        // With zero or one child there is nothing to advance to, so flipping only starts with at
        // least two.
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }
}
