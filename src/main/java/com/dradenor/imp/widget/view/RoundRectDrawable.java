/*
 * A gradient drawable set up as one solid color filling a rectangle with the given corner radius.
 */
package com.dradenor.imp.widget.view;

import android.graphics.drawable.GradientDrawable;

/** A filled rectangle with rounded corners. */
public class RoundRectDrawable extends GradientDrawable {
    public RoundRectDrawable(int color, float radius) {
        setShape(RECTANGLE);
        setColor(color);
        setCornerRadius(radius);
    }
}
