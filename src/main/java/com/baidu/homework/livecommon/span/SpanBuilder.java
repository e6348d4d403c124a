/*
 * Accumulates styled text in one SpannableStringBuilder: append records where the newest piece
 * begins, and each style call spans from that point to the current end, so a style must follow the
 * append it belongs to. BoxSpan replaces the piece's normal drawing with a rounded background box
 * and its own text colour, and applyTo puts the result into a TextView.
 */
package com.baidu.homework.livecommon.span;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * Builds styled text piece by piece: each style call applies to the piece appended last.
 */
public class SpanBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Offset where the latest append began; every style call spans from here to the end of the
     * text, so a second style call styles the same piece again.
     */
    private int start;

    public SpanBuilder append(CharSequence piece) {
        start = text.length();
        text.append(piece == null ? "" : piece);
        return this;
    }

    /** The last piece's text colour. */
    public SpanBuilder textColor(int color) {
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder setColor(int color) {
        return textColor(color);
    }

    /** The last piece drawn in a rounded box of {@code backgroundColor}, padded left and right. */
    public SpanBuilder setSpanStyle(int backgroundColor, int textColor, int paddingLeft, int paddingRight) {
        // The box draws the piece itself and sets the paint to its own text colour, so that colour
        // is what shows, even if textColor was also called on this piece.
        text.setSpan(new BoxSpan(backgroundColor, textColor, paddingLeft, paddingRight), start, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder getSpannable() {
        // Returns the builder itself, not a copy, so later appends and styles also change what the
        // caller holds.
        return text;
    }

    public void applyTo(Activity activity, TextView view) {
        // Skips a finishing activity; a null activity still gets the text set.
        if (view != null && (activity == null || !activity.isFinishing())) {
            view.setText(text);
        }
    }

    private static final class BoxSpan extends ReplacementSpan {
        private final int background;
        private final int color;
        private final int paddingLeft;
        private final int paddingRight;

        BoxSpan(int background, int color, int paddingLeft, int paddingRight) {
            this.background = background;
            this.color = color;
            this.paddingLeft = paddingLeft;
            this.paddingRight = paddingRight;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Width is the rounded text width plus both paddings, e.g. 40.4 px of text with
            // paddings 8 and 8 takes 40 + 16 = 56 px.
            return Math.round(paint.measureText(text, start, end)) + paddingLeft + paddingRight;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            int oldColor = paint.getColor();
            float width = paint.measureText(text, start, end) + paddingLeft + paddingRight;
            paint.setColor(background);
            // Corner radius is a quarter of the line height, e.g. 10 px for a 40 px line.
            float radius = (bottom - top) / 4f;
            canvas.drawRoundRect(new RectF(x, top, x + width, bottom), radius, radius, paint);
            paint.setColor(color);
            // The text starts after the left padding, on the line's baseline y.
            canvas.drawText(text, start, end, x + paddingLeft, y, paint);
            // Restores the paint's colour so text after this piece is drawn in its own colour.
            paint.setColor(oldColor);
        }
    }
}
