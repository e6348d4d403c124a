package com.syronix.youxue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** For tests: whether (and which) text view under a view shows the text on screen; whether white text reads on a view's ground. */
public final class ShownText {
    private ShownText() {
    }

    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The text view under a view that shows exactly the text on screen, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Whether white text can be read (contrast at least 4.5:1) on the view's plain shape ground, laid over the
     * lightest room behind it (white).
     */
    public static boolean whiteReadsOn(View ground) {
        int color = ((GradientDrawable) ground.getBackground()).getColor().getDefaultColor();
        float alpha = Color.alpha(color) / 255f;
        double luminance = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        int[] channels = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            double c = (channels[i] * alpha + 255 * (1 - alpha)) / 255;
            luminance += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return 1.05 / (luminance + 0.05) >= 4.5;
    }
}
