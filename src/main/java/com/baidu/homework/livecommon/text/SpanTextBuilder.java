/*
 * Colours pieces as they are appended rather than afterwards: color sets a pending colour that
 * every later append uses until it is changed, and build or applyTo hand out the same builder.
 */
package com.baidu.homework.livecommon.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds text piece by piece; {@link #color} sets the colour of the pieces appended after it.
 */
public class SpanTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    /**
     * Null until color is first called, so pieces appended before that stay uncoloured.
     */
    private Integer color;

    public SpanTextBuilder color(int color) {
        this.color = color;
        return this;
    }

    public SpanTextBuilder append(String piece) {
        int start = text.length();
        text.append(piece == null ? "" : piece);
        // Empty pieces get no span, e.g. append(null) adds nothing, so start equals the length.
        if (color != null && start < text.length()) {
            text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return text;
    }

    public SpanTextBuilder applyTo(Context context, TextView view) {
        if (view != null) {
            view.setText(text);
        }
        return this;
    }
}
