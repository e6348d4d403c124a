package com.syronix.design.card.model;

import android.graphics.Bitmap;

/**
 * How a card's topic is styled in front of its text: colour and text spans over the topic and, for
 * type 1, an icon right after it.
 */
public class TopicSpanConfig {
    public Object colorSpan;
    public Object textSpan;
    public Bitmap icon;
    /** Length of the styled topic, set by {@link #format}. */
    public int length;
    public int iconStart;
    public int iconEnd;

    /** Topic followed by the text; type 1 keeps one character after the topic for the icon. */
    public String format(String topic, String text, int type) {
        length = topic.length();
        if (type == 1 && icon != null) {
            iconStart = length;
            iconEnd = length + 1;
            return topic + " " + text;
        }
        iconStart = iconEnd = length;
        return topic + text;
    }

    public boolean isEnabled() {
        return length > 0 && colorSpan != null;
    }
}
