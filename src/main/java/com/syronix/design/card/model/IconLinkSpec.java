package com.syronix.design.card.model;

import android.graphics.Bitmap;

/** A coloured, clickable range of card text with an icon placed at [iconStart, iconEnd). */
public class IconLinkSpec {
    public Object colorSpan;
    public Object clickSpan;
    public int start;
    public int end;
    public Bitmap icon;
    public int iconStart;
    public int iconEnd;

    /** Whether both ranges lie inside a text of the given length. */
    public boolean isInRange(int length) {
        return start >= 0 && start <= end && end <= length
                && iconStart >= 0 && iconStart <= iconEnd && iconEnd <= length;
    }
}
