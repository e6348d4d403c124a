/*
 * Collects text pieces in one SpannableStringBuilder and colours the latest piece on request;
 * build returns that same builder, and applyTo shows it and returns this so calls can keep
 * chaining.
 */
package com.baidu.homework.livecommon.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds text piece by piece; {@link #setColor} colours the piece appended last.
 */
public class ColorTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int lastStart;

    public ColorTextBuilder append(String piece) {
        lastStart = text.length();
        text.append(piece == null ? "" : piece);
        return this;
    }

    public ColorTextBuilder setColor(int color) {
        // Skips an empty last piece: after append("ab") then append(null), lastStart is 2 and the
        // length is 2, so nothing is coloured.
        if (lastStart < text.length()) {
            text.setSpan(new ForegroundColorSpan(color), lastStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return text;
    }

    public ColorTextBuilder applyTo(Context context, TextView view) {
        if (view != null) {
            view.setText(text);
        }
        return this;
    }
}
