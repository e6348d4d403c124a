/*
 * Draws one dashed line of the given colour and stroke width through the middle of the view. When
 * vertical it runs top to bottom, otherwise left to right. The dash pattern is dashLength drawn,
 * then dashGap skipped, repeated along the line.
 */
package com.dradenor.yike.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A dashed ("imaginary") line across the view's length, vertical or horizontal, centred in it.
 */
public class ImaginaryLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final boolean vertical;

    public ImaginaryLine(Context context, int color, int dashLength, int dashGap, boolean vertical, int strokeWidth) {
        super(context);
        this.vertical = vertical;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt from the current size on every draw, so after a resize the line
        // still spans the view.
        path.reset();
        if (vertical) {
            // Half the width, e.g. 10 px in a 20 px wide view, so the stroke sits in the centre.
            float x = getWidth() / 2f;
            path.moveTo(x, 0);
            path.lineTo(x, getHeight());
        } else {
            float y = getHeight() / 2f;
            path.moveTo(0, y);
            path.lineTo(getWidth(), y);
        }
        canvas.drawPath(path, paint);
    }
}
