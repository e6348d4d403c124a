/*
 * Styles itself in the constructor with an oval background filled with one fixed colour, and white
 * centred text.
 */
package com.syronix.design.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small red badge (a dot, or a count when it has text).
 */
public class BadgeTextView extends AppCompatTextView {

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The oval fills the view's bounds, so the badge is a circle only when its width and
        // height are equal.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor("#FF4D4D"));
        setBackground(shape);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
