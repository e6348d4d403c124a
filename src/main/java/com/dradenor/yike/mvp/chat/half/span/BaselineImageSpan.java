/*
 * An ImageSpan that centres its drawable on the text's ascent-to-descent box. getSize widens the
 * line's font metrics so the whole drawable fits, and draw repeats the same offset from the
 * paint's metrics to place it. Both use the drawable's current bounds, so those must be set before
 * the span is measured.
 */
package com.dradenor.yike.mvp.chat.half.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaselineImageSpan extends ImageSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaselineImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paint, charSequence, new Integer(i), new Integer(i2), fontMetricsInt}, this, changeQuickRedirect, false, 38002, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Drawable drawable = getDrawable();
        // The reported width is bounds.right, which equals the drawable's width only when
        // bounds.left is 0.
        Rect bounds = drawable.getBounds();
        // When the caller asks only for the width, the metrics are null and are left alone.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fontMetricsInt2 = paint.getFontMetricsInt();
            int i3 = fontMetricsInt2.descent;
            int i4 = i3 - fontMetricsInt2.ascent;
            int height = drawable.getBounds().height();
            // Example: ascent -28, descent 8 (text height 36) and drawable height 48 give ascent
            // -34, top -34, descent 14 and bottom 14. The float result is truncated toward zero.
            int i5 = (int) (((float) fontMetricsInt2.ascent) - (((float) (height - i4)) / 2.0f));
            fontMetricsInt.ascent = i5;
            fontMetricsInt.top = i5;
            fontMetricsInt.descent = i5 + height;
            fontMetricsInt.bottom = i5 + height;
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, charSequence, new Integer(i), new Integer(i2), new Float(f), new Integer(i3), new Integer(i4), new Integer(i5), paint}, this, changeQuickRedirect, false, 38003, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        int i6 = paint.getFontMetricsInt().descent - paint.getFontMetricsInt().ascent;
        int height = drawable.getBounds().height();
        // Saving and restoring around the translation keeps the shift from leaking into later
        // drawing on the same canvas.
        canvas.save();
        // With i4 as the baseline y and the numbers from getSize (ascent -28, text height 36,
        // drawable height 48), the offset is -28 - 6 = -34. At baseline 100 the drawable spans y
        // 66 to 114.
        canvas.translate(f, (float) (i4 + ((int) (((float) paint.getFontMetricsInt().ascent) - (((float) (height - i6)) / 2.0f)))));
        drawable.draw(canvas);
        canvas.restore();
    }
}
