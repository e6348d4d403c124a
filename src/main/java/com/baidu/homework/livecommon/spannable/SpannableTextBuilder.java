/*
 * Collects text in one SpannableStringBuilder and remembers where the last append began, so
 * color() can span just that piece; showIn sets the whole text on a TextView.
 */
package com.baidu.homework.livecommon.spannable;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Builds a text part by part; color(...) colours the part appended last. */
public class SpannableTextBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int lastStart;

    public SpannableTextBuilder append(String text) {
        lastStart = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    public SpannableTextBuilder color(int color) {
        // An empty last piece gets no span, e.g. after append(null) the length still equals
        // lastStart, so nothing is coloured.
        if (builder.length() > lastStart) {
            builder.setSpan(new ForegroundColorSpan(color), lastStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void showIn(Activity activity, TextView textView) {
        if (textView != null) {
            textView.setText(builder);
        }
    }
}
