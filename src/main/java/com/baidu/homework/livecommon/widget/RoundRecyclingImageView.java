/*
 * Each constructor calls clipRound, which sets an outline provider and turns on clipping to the
 * outline, so the view draws inside an oval filling its bounds.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.baidu.homework.common.net.RecyclingImageView;

/**
 * A network image view clipped to a circle, for avatars.
 */
public class RoundRecyclingImageView extends RecyclingImageView {
    public RoundRecyclingImageView(Context context) {
        super(context);
        clipRound();
    }

    public RoundRecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipRound();
    }

    public RoundRecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clipRound();
    }

    private void clipRound() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's current width and height. A square view gives a circle, and a
                // non-square one gives an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without this the outline would not clip; with it, the image itself is cut to the oval.
        setClipToOutline(true);
    }
}
