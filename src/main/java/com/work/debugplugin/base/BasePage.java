package com.work.debugplugin.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** A debug-tool page placed over an activity. */
public abstract class BasePage {
    protected Activity activity;
    protected ViewGroup rootView;

    public BasePage(Activity activity) {
        this.activity = activity;
    }

    /** Builds the page's views. */
    public abstract void createView();

    public View getView() {
        return rootView;
    }

    /** Removes the page's views. */
    public abstract void release();
}
