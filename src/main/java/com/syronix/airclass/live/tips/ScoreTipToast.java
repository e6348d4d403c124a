/*
 * Shows a toast with a custom view built in code: a rounded translucent label holding the comment
 * and "+score", with an icon at its left. text joins the parts, so "Great" and 5 give "Great  +5".
 * show does nothing when LiveContext has no context, and sizes everything from one 12 dp unit.
 */
package com.syronix.airclass.live.tips;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.livecommon.LiveContext;

/**
 * The toast that tells the student the teacher gave points: the teacher's comment and "+score",
 * with the score icon on the left.
 */
public final class ScoreTipToast {
    private ScoreTipToast() {
    }

    public static String text(String comment, int score) {
        return comment + "  +" + score;
    }

    public static void show(String comment, int score, int iconRes) {
        Context context = LiveContext.getContext();
        if (context == null) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(text(comment, score));
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels; vertical padding, corner radius and icon gap reuse it, so at density 3
        // the padding is 36 px sideways and 18 px vertically.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad);
        view.setBackground(bg);
        view.setCompoundDrawablePadding(pad / 2);
        try {
            // The icon goes in the left slot; an id that names no resource throws
            // NotFoundException, caught so the toast still shows without the icon.
            view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        } catch (Resources.NotFoundException ignored) {
            // no icon
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
