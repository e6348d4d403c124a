/*
 * Builds a tip bubble in code: white 12 sp text on a rounded, translucent black background, filled
 * with the anchor's content description and placed by showAsDropDown offsets. Each showing posts a
 * dismiss to the main-thread handler after SHOW_MS. Every dismiss, by timer or otherwise, cancels
 * that pending post first.
 */
package com.baidu.homework.livecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small bubble next to an icon that explains it (the icon's content description); it closes
 * by itself after a few seconds or on a tap outside.
 */
public class TipPopupWindow extends PopupWindow {
    public static final int POSITION_ABOVE = 1;
    public static final int POSITION_END = 3;
    private static final long SHOW_MS = 3000L;

    private final TextView text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removeCallbacks can find and cancel the post made by showTip.
     */
    private final Runnable autoDismiss = this::dismiss;

    public TipPopupWindow(Context context) {
        super(context);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // 8 dp in pixels. It is also the corner radius, so the corners are 8 dp and the vertical
        // padding is 4 dp.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(pad);
        text.setBackground(background);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(false);
        setBackgroundDrawable(null);
    }

    /** Shows the anchor's description beside it: above, below or after it. */
    public void showTip(ImageView anchor, int position) {
        // Without a window token the anchor isn't attached, so nothing is shown.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        CharSequence tip = anchor.getContentDescription();
        text.setText(tip == null ? "" : tip);
        // Measured first so the offsets below can use the bubble's height.
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = 0;
        int y = 0;
        // Offsets start at the anchor's bottom-left. An anchor of 40 px and a bubble of 30 px give
        // y = -70, putting the bubble just above the anchor.
        if (position == POSITION_ABOVE) {
            y = -(anchor.getHeight() + text.getMeasuredHeight());
        } else if (position == POSITION_END) {
            x = anchor.getWidth();
            y = -(anchor.getHeight() + text.getMeasuredHeight()) / 2;
        }
        showAsDropDown(anchor, x, y, Gravity.START);
        // Clearing first restarts the countdown when the tip is shown again while open.
        handler.removeCallbacks(autoDismiss);
        handler.postDelayed(autoDismiss, SHOW_MS);
    }

    public void show(ImageView anchor, int position) {
        showTip(anchor, position);
    }

    @Override
    public void dismiss() {
        // Stops a pending timer from calling dismiss again later.
        handler.removeCallbacks(autoDismiss);
        super.dismiss();
    }
}
