package com.syronix.common.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The app's web view: the platform WebView, under the name the app's web layer uses. */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view that draws the page (this one). */
    public View getView() {
        return this;
    }
}
