/*
 * An ImageSpan that vertically centres its drawable. getSize sets the line's metrics to a box as
 * tall as the drawable, raised by a quarter of the font's top-to-bottom height, and draw centres
 * the drawable between the line's top and bottom. All division is integer, so odd sizes lose a
 * pixel.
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

public class CenterImageSpan extends ImageSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{paint, charSequence, new Integer(i), new Integer(i2), fontMetricsInt}, this, changeQuickRedirect, false, 38000, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        // Example: font top -30 and bottom 10 give i3 40 and i5 10, and drawable bounds 0 to 48
        // give i4 24. So top and ascent are -34, bottom and descent 14, a 48-pixel box centred 10
        // above the baseline.
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fontMetricsInt2 = paint.getFontMetricsInt();
            int i3 = fontMetricsInt2.bottom - fontMetricsInt2.top;
            int i4 = (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
            int i5 = i3 / 4;
            int i6 = i4 - i5;
            int i7 = -(i4 + i5);
            fontMetricsInt.top = i7;
            fontMetricsInt.ascent = i7;
            fontMetricsInt.bottom = i6;
            fontMetricsInt.descent = i6;
        }
        // bounds.right is the width only when bounds.left is 0.
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, charSequence, new Integer(i), new Integer(i2), new Float(f), new Integer(i3), new Integer(i4), new Integer(i5), paint}, this, changeQuickRedirect, false, 38001, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        Drawable drawable = getDrawable();
        canvas.save();
        // Uses bounds.bottom as the drawable's height. Example: line top 0, bottom 60 and drawable
        // bottom 48 give (60 - 48) / 2 = 6, so the drawable spans 6 to 54.
        canvas.translate(f, (((i5 - i3) - drawable.getBounds().bottom) / 2) + i3);
        drawable.draw(canvas);
        canvas.restore();
    }
}
