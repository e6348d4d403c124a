package com.syronix.youxue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** For tests: whether a text view under a view shows the text on screen. */
public final class ShownText {
    private ShownText() {
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
