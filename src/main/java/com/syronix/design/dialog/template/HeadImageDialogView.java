/*
 * Builds a vertical dialog body in code: image, then title, subtitle, content, confirm and cancel
 * text views in that order, and each text is hidden when it is empty. Taps reach the
 * HeadImageCallback, which is read at tap time, and confirm is reported as button index 0. The
 * image, the cancel button and the corner radius of the white background change later through
 * their setters.
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog body with a head image above title, subtitle and text, a confirm button and an optional
 * cancel button. A centred image sits inside the padding instead of spanning the top.
 */
public class HeadImageDialogView extends LinearLayout {
    /**
     * Kept as a field so setCornerRadius can reshape the background that is already set.
     */
    private final GradientDrawable background = new GradientDrawable();
    private final ImageView imageView;
    private final TextView cancelView;
    private DialogCallbacks.HeadImageCallback callback;

    public HeadImageDialogView(Activity activity, String title, String subtitle, String confirmText,
            String content, boolean centerImage) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        background.setColor(Color.WHITE);
        setBackground(background);
        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        // A centred image is a fixed 72 dp square with a 20 dp top margin; otherwise it spans the
        // full width and its height follows the image's aspect, because bounds are adjusted.
        LayoutParams imageLp = centerImage
                ? new LayoutParams(dp(72), dp(72))
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (centerImage) {
            imageLp.topMargin = dp(20);
        }
        addView(imageView, imageLp);
        // The add order is the display order; an empty text is GONE and leaves no gap.
        addText(activity, title, 18, true);
        addText(activity, subtitle, 14, false);
        addText(activity, content, 14, false);
        // An empty confirmText falls back to a built-in label, so the confirm button always shows.
        TextView confirm = addText(activity, TextUtils.isEmpty(confirmText) ? "\u786e\u5b9a" : confirmText, 16, true);
        confirm.setOnClickListener(v -> {
            if (callback != null) {
                callback.onButtonClick(0);
            }
        });
        // Starts empty and GONE; setCancelButton gives it text and shows it.
        cancelView = addText(activity, "", 14, false);
        cancelView.setVisibility(GONE);
        cancelView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancelClick();
            }
        });
    }

    private TextView addText(Activity activity, String s, int sp, boolean bold) {
        TextView tv = new TextView(activity);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Each text gets 20 dp of padding at the sides and 8 dp at the top and bottom.
        tv.setPadding(dp(20), dp(8), dp(20), dp(8));
        tv.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        addView(tv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** An empty text leaves the dialog without a cancel button. */
    public void setCancelButton(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        // A null drawable hides the image row.
        imageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setHeadImageCallBack(DialogCallbacks.HeadImageCallback callback) {
        this.callback = callback;
    }

    public void setCornerRadius(int radius) {
        // The radius is in pixels, as GradientDrawable takes it.
        background.setCornerRadius(radius);
    }
}
