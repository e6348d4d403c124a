/*
 * Draws a pill-shaped horizontal bar. A rounded background fills the whole view, and on top of it
 * a rounded fill covers the progress fraction of the width, painted with a left-to-right gradient.
 * Colors come from the defaults or from XML attributes. The gradient spans the current width, so
 * it is rebuilt whenever the size changes. setProgress clamps the value and triggers a redraw. A
 * small id-to-view cache is also kept.
 */
package com.dradenor.yike.mvp.mix.service.gesture.view;

import kotlin.ranges.RangesKt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RoundCornerProgressBar extends View {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    private int startColor = Color.parseColor("#FF5722");
    private int endColor = Color.parseColor("#FFC107");
    private int backgroundColor = Color.parseColor("#80FFFFFF");

    /**
     * Kept within 0..1 by setProgress, and used as the fraction of the width to fill.
     */
    private float progress;

    private Paint progressPaint;

    private Paint backgroundPaint;

    /**
     * Reused for both shapes on every draw, so onDraw allocates nothing.
     */
    private final RectF rectF;

    public RoundCornerProgressBar(Context context) {
        this(context, null, 0);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        this.progressPaint = paint;

        Paint paint2 = new Paint();
        paint2.setColor(backgroundColor);
        paint2.setAntiAlias(true);
        this.backgroundPaint = paint2;

        this.rectF = new RectF();

        if (attrs != null) {
            // Values are read by position in this array: index 2 becomes the start color, 1 the
            // end color and 0 the background.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{2130968685, 2130969000, 2130969743}, defStyleAttr, 0);
            startColor = array.getColor(2, startColor);
            endColor = array.getColor(1, endColor);
            backgroundColor = array.getColor(0, backgroundColor);

            // The background paint got its color before the attributes were read, so it is set
            // again here.
            backgroundPaint.setColor(backgroundColor);
            array.recycle();
        }
        // getWidth() is still 0 in the constructor, so onSizeChanged builds the gradient again
        // once the view has a size.
        updateProgressPaint();
    }

    private void updateProgressPaint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41495, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The gradient spans the full view width, not the fill, so a partial fill shows only the
        // start-side colors. At progress 0.5 the fill ends on the color midway between start and
        // end.
        progressPaint.setShader(new LinearGradient(0f, 0f, getWidth(), 0f, startColor, endColor, Shader.TileMode.CLAMP));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)}, this, changeQuickRedirect, false, 41496, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        updateProgressPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 41497, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Half the height is the corner radius that makes both ends round.
        float height = getHeight() / 2f;

        rectF.set(0f, 0f, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, height, height, backgroundPaint);

        float f = ((float) getWidth()) * progress;

        // 半圆处理
        float min = Math.min(height, f / 2f);
        // The fill is drawn only once it is at least as wide as the bar is tall, and then min
        // equals the half height. With width 200 and height 20, progress 0.05 gives f = 10 and
        // draws nothing, while progress 0.5 draws a 100 px fill with radius 10.
        if (f / 2f >= height) {
            rectF.set(0f, 0f, f, getHeight());
            canvas.drawRoundRect(rectF, min, min, progressPaint);
        }
    }

    public final void setProgress(float f) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(f)}, this, changeQuickRedirect, false, 41498, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Out-of-range values are clamped: 1.3 becomes 1 and -0.2 becomes 0.
        progress = RangesKt.coerceIn(f, 0f, 1f);
        invalidate();
    }

    public void _$_clearFindViewByIdCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41499, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this._$_findViewCache.clear();
    }

    /**
     * Looks up the cache first and otherwise calls findViewById. Only non-null results are stored,
     * so a missing id is searched again on the next call.
     */
    public android.view.View _$_findCachedViewById(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 41500, new Class[]{Integer.TYPE}, android.view.View.class);
        if (proxy.isSupported) {
            return (android.view.View) proxy.result;
        }
        java.util.Map<Integer, android.view.View> map = this._$_findViewCache;
        android.view.View findViewById = map.get(Integer.valueOf(i));
        if (findViewById == null) {
            findViewById = findViewById(i);
            if (findViewById != null) {
                map.put(Integer.valueOf(i), findViewById);
            } else {
                findViewById = null;
            }
        }
        return findViewById;
    }
}
