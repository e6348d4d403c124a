/*
 * Builds a vertical white panel from three stacked text views: a close mark aligned to the end,
 * the given content, and a centred confirm label. Taps on the close and confirm views go to
 * whichever operation callback is set at the moment of the tap. The callback may therefore be set
 * before or after the panel is shown, and while none is set the taps do nothing. The corner radius
 * is applied to the same background drawable the panel already uses.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog body asking for one operation: the text, a confirm button and a close button. */
public class OperationDialogView extends LinearLayout {
    private final GradientDrawable background = new GradientDrawable();
    private DialogCallbacks.OperationCallback callback;

    public OperationDialogView(Activity activity, String content) {
        super(activity);
        setOrientation(VERTICAL);
        // Padding is 20 dp converted to pixels; at density 3.0 that is 60 px on each side.
        int pad = dp(20);
        setPadding(pad, pad, pad, pad);
        background.setColor(Color.WHITE);
        setBackground(background);
        TextView close = text(activity, "\u00d7", 20);
        close.setGravity(Gravity.END);
        close.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCloseClick();
            }
        });
        addView(close);
        addView(text(activity, content, 16));
        TextView confirm = text(activity, "\u786e\u5b9a", 16);
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(0, dp(16), 0, 0);
        confirm.setOnClickListener(v -> {
            if (callback != null) {
                callback.onConfirmClick();
            }
        });
        addView(confirm);
    }

    private TextView text(Activity activity, String s, int sp) {
        TextView tv = new TextView(activity);
        // A null content string shows as empty text instead of being passed on.
        tv.setText(s == null ? "" : s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * The radius is in pixels and reshapes the panel's background drawable in place.
     */
    public void setCornerRadius(int radius) {
        background.setCornerRadius(radius);
    }

    public void setOperationCallBack(DialogCallbacks.OperationCallback callback) {
        this.callback = callback;
    }
}
