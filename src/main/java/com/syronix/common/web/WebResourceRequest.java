package com.syronix.common.web;

import android.net.Uri;

/** A request the page made, as reported with a loading error. */
public class WebResourceRequest {
    private final android.webkit.WebResourceRequest request;

    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request == null ? null : request.getUrl();
    }

    public boolean isForMainFrame() {
        return request != null && request.isForMainFrame();
    }
}
