package com.syronix.common.web;

import android.content.Context;

/**
 * Settings of the app's web views.
 */
public final class WebSettings {
    private WebSettings() {
    }

    /** The user agent a new web view sends. */
    public static String getDefaultUserAgent(Context context) {
        return android.webkit.WebSettings.getDefaultUserAgent(context);
    }
}
