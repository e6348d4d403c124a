package com.syronix.page.listener;

import android.graphics.Bitmap;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebView;

/**
 * Loading progress of a hybrid page, whether the current load has failed, and the moment a page
 * that failed to load its front-end resources loaded them on a retry.
 */
public abstract class PageStatusListener extends HybridWebView.PageStatusListener {
    /** Set by an error of the current load; a new load clears it. */
    protected boolean isReceivedError;

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        isReceivedError = false;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        isReceivedError = true;
    }

    public void onFeResourceRetrySuccess() {
    }
}
