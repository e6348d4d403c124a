package com.syronix.design.picker.region;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syronix.design.picker.config.PickerConfig;

/**
 * A picker shown over the activity: a dimmed full-screen layer with the picker's content at the
 * bottom. Tapping the dimmed part dismisses it when allowed.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected PickerConfig config;
    /** The content the subclass inflates its layout into. */
    protected ViewGroup rootView;
    /** The view that was tapped to confirm, when any. */
    protected View clickView;
    private FrameLayout outerLayer;
    private ViewGroup decorView;
    private boolean showing;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /** Builds the dimmed layer and the content container. */
    protected void initViews() {
        outerLayer = new FrameLayout(context);
        outerLayer.setBackgroundColor(Color.parseColor("#66000000"));
        outerLayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = new FrameLayout(context);
        rootView.setClickable(true);
        outerLayer.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Finds where the picker is shown. */
    protected void init() {
        if (config != null && config.decorView != null) {
            decorView = config.decorView;
        } else if (context instanceof Activity) {
            decorView = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    public void setOutSideCancelable(boolean cancelable) {
        outerLayer.setOnClickListener(cancelable ? v -> dismiss() : null);
    }

    public void show() {
        if (showing || decorView == null) {
            return;
        }
        showing = true;
        decorView.addView(outerLayer);
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        decorView.removeView(outerLayer);
    }

    /** Whether the back key may close the picker. */
    public abstract boolean isCancelable();
}
