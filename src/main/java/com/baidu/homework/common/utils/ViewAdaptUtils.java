/*
 * Multiplies one view's positive layout sizes, margins, paddings and text size by a factor, then
 * repeats this for every child, so one call on a root scales the whole subtree. It keeps no record
 * of adapted views, so a second call scales them again.
 */
package com.baidu.homework.common.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales a view tree by a factor (see {@link ScreenAdaptUtils}): fixed sizes, margins, paddings
 * and text sizes.
 */
public final class ViewAdaptUtils {
    private ViewAdaptUtils() {
    }

    public static void adaptView(View view, float scale) {
        // A factor of exactly 1 would change nothing, so the walk, children included, is skipped.
        if (view == null || scale == 1f) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 are not positive and stay as they are;
            // 100 at 1.5 becomes 150.
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * scale);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * scale);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(Math.round(mlp.leftMargin * scale), Math.round(mlp.topMargin * scale),
                        Math.round(mlp.rightMargin * scale), Math.round(mlp.bottomMargin * scale));
            }
            // Handing the params back makes the view request a layout with the new sizes.
            view.setLayoutParams(lp);
        }
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale),
                Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getTextSize is in pixels, so the new size is set in px units to avoid a second
            // density conversion: 30px at 1.5 gives 45px.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                adaptView(group.getChildAt(i), scale);
            }
        }
    }
}
