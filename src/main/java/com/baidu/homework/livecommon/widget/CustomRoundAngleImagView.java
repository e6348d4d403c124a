/*
 * Clips the image view's drawing to a rounded rectangle covering the whole view; the corner radius
 * starts at 12 dp and can be changed later.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners.
 */
public class CustomRoundAngleImagView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public CustomRoundAngleImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels: on a density-2 screen the radius is 24 px.
        radius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw, so the clip follows any size change.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Saving and restoring keeps the clip from reaching later drawing on this canvas.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
