package com.baidu.homework.livecommon.span;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** Builds a text of parts, each part with its own colour. */
public class SpanAssistant {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /** One part of the text; its colour can be set after appending. */
    public class Part {
        private final int start;
        private final int end;

        Part(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public Part setColor(int color) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }

    public Part append(String text) {
        int start = builder.length();
        builder.append(text == null ? "" : text);
        return new Part(start, builder.length());
    }

    public void applyTo(Context context, TextView textView) {
        if (textView != null) {
            textView.setText(builder);
        }
    }
}
