/*
 * Replaces its text range with a bitmap: getSize reserves the bitmap's width, and draw paints the
 * bitmap centred vertically between the line's top and bottom.
 */
package com.syronix.design.card.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/** Draws a bitmap in place of its text, centred on the line. */
public class IconSpan extends ReplacementSpan {
    private final Bitmap bitmap;

    public IconSpan(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // A null bitmap takes no width; fm is left unchanged, so the line height comes from the
        // text.
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        if (bitmap == null) {
            return;
        }
        // Example: top 10, bottom 50 and bitmap height 30 give 10 + (50 - 10 - 30) / 2 = 15.
        float iconTop = top + (bottom - top - bitmap.getHeight()) / 2f;
        canvas.drawBitmap(bitmap, x, iconTop, paint);
    }
}
