/*
 * Clips an image view to a rounded rectangle through its outline; the radius starts at 0, which
 * leaves square corners.
 */
package com.baidu.homework.livecommon.widget.round;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.homework.livecommon.util.DensityUtil;

/**
 * An image view clipped to rounded corners.
 */
public class RoundCornerImageView extends AppCompatImageView {
    private float radius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is read each time the outline is queried, which is why setRadius
                // calls invalidateOutline rather than redrawing.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setRadius(float radiusPx) {
        radius = radiusPx;
        invalidateOutline();
    }

    public void setRadiusDp(int radiusDp) {
        // Converts from density-independent pixels first, so 8 becomes 8 dp scaled by the screen
        // density.
        setRadius(DensityUtil.dp2px(radiusDp));
    }
}
