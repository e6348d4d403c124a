package com.syronix.export;

import android.graphics.Color;
import android.view.View;

import com.baidu.homework.common.ui.widget.HybridWebView;

/** Shared set-up of web views embedded in dialogs and room layers. */
public final class WebViewHelper {
    private WebViewHelper() {
    }

    /**
     * Prepares an embedded web view: transparent, without scroll bars or over-scroll glow, drawn
     * with the given layer type ({@link View#LAYER_TYPE_SOFTWARE} is 1).
     */
    public static void setup(HybridWebView webView, int layerType) {
        if (webView == null) {
            return;
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setLayerType(webView, layerType);
    }

    public static void initWebView(HybridWebView webView, int layerType) {
        setup(webView, layerType);
    }

    public static void setMode(HybridWebView webView, int layerType) {
        setup(webView, layerType);
    }

    public static void setLayerType(HybridWebView webView, int layerType) {
        if (webView != null) {
            webView.setLayerType(layerType, null);
        }
    }

    /** The URL a web view loads for this one; pages are loaded as given (no signing in this build). */
    public static String processUrl(String url) {
        return url;
    }
}
