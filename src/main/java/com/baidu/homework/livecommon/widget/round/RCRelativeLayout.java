/*
 * Clips a relative layout and every child to a rounded rectangle through the view outline, then
 * draws an optional border over them. One radius drives both the outline and the border, so
 * setRadius refreshes both. The border appears only once a stroke width above zero is set.
 */
package com.baidu.homework.livecommon.widget.round;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * A relative layout clipped to rounded corners, with an optional border.
 */
public class RCRelativeLayout extends RelativeLayout {
    private float radius;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw rather than allocated each frame.
     */
    private final RectF bounds = new RectF();

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        setWillNotDraw(false);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is read on each outline query, so a new value takes effect only after
                // invalidateOutline; the default 0 gives square corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    /** The corner radius, in pixels. */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the border lies on top of them.
        super.dispatchDraw(canvas);
        float width = strokePaint.getStrokeWidth();
        if (width > 0) {
            // The stroke is centred on the path, so the rect is inset by half its width to keep it
            // inside the view: width 4 on a 100×50 view gives 2,2 to 98,48.
            bounds.set(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2);
            canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        }
    }
}
