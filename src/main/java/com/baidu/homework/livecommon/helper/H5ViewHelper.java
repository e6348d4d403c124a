package com.baidu.homework.livecommon.helper;

import android.app.Activity;
import android.view.ViewGroup;

import com.syronix.widget.CacheHybridWebView;

/**
 * Looks after an H5 plugin page while it is shown: its content view moves up so inputs on the
 * page stay above the soft keyboard. Released when the page hides.
 */
public class H5ViewHelper {
    private final CacheHybridWebView webView;
    private KeyboardHeightHelper keyboardHelper;

    public H5ViewHelper(Activity activity, ViewGroup contentView, CacheHybridWebView webView) {
        this.webView = webView;
        keyboardHelper = new KeyboardHeightHelper(activity, contentView != null ? contentView : webView);
    }

    public CacheHybridWebView getWebView() {
        return webView;
    }

    public void release() {
        if (keyboardHelper != null) {
            keyboardHelper.release();
            keyboardHelper = null;
        }
    }
}
