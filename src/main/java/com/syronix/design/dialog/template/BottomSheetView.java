/*
 * Builds a vertical layout in code: a header frame with a centred title and an end-aligned close
 * button over it, then a frame holding the caller's content. In full-screen mode the layout
 * matches its parent's height and the content frame gets all the space below the header. The close
 * button stays hidden until setCloseBtn(true).
 */
package com.syronix.design.dialog.template;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Content of a bottom sheet: a title row with an optional close button above the caller's view.
 * A full-screen sheet fills the whole sheet height.
 */
public class BottomSheetView extends LinearLayout {
    private final TextView titleView;
    private final TextView closeView;
    private final FrameLayout contentLayout;
    private DialogCallbacks.BottomSheetCallback callback;

    public BottomSheetView(Activity activity, boolean fullScreen) {
        super(activity);
        setOrientation(VERTICAL);
        // Only the height differs between the modes; the width always matches the parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout header = new FrameLayout(activity);
        titleView = new TextView(activity);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        // The title and the close button are both 48 dp tall, so the header is 48 dp high.
        header.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        closeView = new TextView(activity);
        closeView.setText("\u00d7");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        closeView.setGravity(Gravity.CENTER);
        // Hidden and taking no space until setCloseBtn(true).
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(v -> {
            // The callback is read at tap time, so it may be set after construction; when none is
            // set, a tap does nothing.
            if (callback != null) {
                callback.onCloseClick();
            }
        });
        header.addView(closeView, new FrameLayout.LayoutParams(dp(48), dp(48), Gravity.END | Gravity.CENTER_VERTICAL));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout = new FrameLayout(activity);
        // Full screen uses height 0 with weight 1 to fill what the header leaves; otherwise the
        // content wraps.
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fullScreen ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT, fullScreen ? 1f : 0f));
    }

    private int dp(float value) {
        // Example: 48 dp at density 2.75 is 132 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setBottomSheetCallBack(DialogCallbacks.BottomSheetCallback callback) {
        this.callback = callback;
    }

    /** An empty title hides the title row's text. */
    public void setTitleText(String title) {
        titleView.setText(title);
        // INVISIBLE rather than GONE, so the header keeps its 48 dp row and the close button keeps
        // its place.
        titleView.setVisibility(TextUtils.isEmpty(title) ? INVISIBLE : VISIBLE);
    }

    public void setContentView(View view) {
        // Replaces any earlier content; a null view just leaves the frame empty.
        contentLayout.removeAllViews();
        if (view != null) {
            contentLayout.addView(view);
        }
    }

    public void setCloseBtn(boolean show) {
        closeView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBottomSheetViewBackground(Drawable drawable) {
        setBackground(drawable);
    }

    public void setContentViewMargins(int left, int top, int right, int bottom) {
        // The cast holds because contentLayout was added with LinearLayout params, and setting
        // them back makes the new margins take effect.
        LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        contentLayout.setLayoutParams(lp);
    }

    public void setSheetLayoutPadding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }
}
