/*
 * Shows a rounded orange text popup centred above an anchor view. The popup is built on the first
 * show and reused after that. Each show replaces a bubble that is already showing, and tapping the
 * bubble dismisses it. release dismisses the bubble and drops its views, so the next show builds
 * them again.
 */
package com.baidu.homework.activity.live.main;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "class in progress" tips bubble shown above a home tab.
 */
public class InClassTipsBubble {
    private final Activity activity;
    private PopupWindow popup;
    private TextView textView;

    public InClassTipsBubble(Activity activity) {
        this.activity = activity;
    }

    public void show(View anchor, String text) {
        // Nothing is shown for a null anchor, a finishing activity, or an anchor not yet attached
        // to a window.
        if (anchor == null || activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        if (popup == null) {
            textView = new TextView(activity);
            int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad / 2, pad, pad / 2);
            textView.setTextColor(Color.WHITE);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFFF6B35);
            background.setCornerRadius(pad);
            textView.setBackground(background);
            textView.setOnClickListener(v -> dismiss());
            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
        // Measuring without bounds gives the bubble's natural size, which the offsets below need.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        dismiss();
        // For a 200×100 px anchor and a 120×40 px bubble, x = 40 centres the bubble and y = -140
        // puts its bottom on the anchor's top edge.
        int x = (anchor.getWidth() - textView.getMeasuredWidth()) / 2;
        int y = -(anchor.getHeight() + textView.getMeasuredHeight());
        popup.showAsDropDown(anchor, x, y, Gravity.START);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void release() {
        dismiss();
        popup = null;
        textView = null;
    }
}
