package com.dradenor.yike.mvp.container.impl;

import com.syronix.widget.CacheHybridWebView;

/** An optional hook that sees each container web view right after it is made, before any page loads. */
public final class WebViewHookHolder {
    public static Hook hook;

    private WebViewHookHolder() {
    }

    public interface Hook {
        void onWebViewCreated(CacheHybridWebView webView);
    }
}
