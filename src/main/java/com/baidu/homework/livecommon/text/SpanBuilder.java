/*
 * Collects text in one SpannableStringBuilder and colours the latest piece, from its start offset
 * to the end; apply sets the text on a TextView.
 */
package com.baidu.homework.livecommon.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds coloured text piece by piece: {@link #color(int)} colours the piece appended last.
 */
public class SpanBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int start;

    public SpanBuilder append(String piece) {
        start = text.length();
        text.append(piece == null ? "" : piece);
        return this;
    }

    public SpanBuilder color(int color) {
        // There is no length check here: the span always runs from the last append's start to the
        // current end, so calling color twice puts two spans on the same piece.
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void apply(Context context, TextView view) {
        if (view != null) {
            view.setText(text);
        }
    }
}
