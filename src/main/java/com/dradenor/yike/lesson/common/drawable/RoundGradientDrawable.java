package com.dradenor.yike.lesson.common.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * A rounded background: one colour, or a left-to-right gradient of two.
 */
public class RoundGradientDrawable extends GradientDrawable {

    public RoundGradientDrawable() {
        super();
    }

    public RoundGradientDrawable(int startColor, int endColor) {
        super(Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
    }

    public void setRoundRadius(float radius) {
        setCornerRadius(radius);
    }
}
