package com.baidu.homework.activity.live.web;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.widget.CacheHybridWebView;

/** Builds the web view a room page shows its courseware in. */
public final class WebViewFactory {
    private WebViewFactory() {
    }

    /**
     * @param useX5                 whether the page may be served from the web cache (the system engine
     *                              plays the part of the cached engine here)
     * @param transparentBackground whether what lies under the page shows through
     * @param interceptBack         whether the back key goes back in the page while it can
     * @param callback              receives the actions the page calls
     */
    public static CacheHybridWebView createWebView(Activity activity, boolean useX5, boolean transparentBackground,
                                                   boolean interceptBack, HybridWebView.WebCallback callback) {
        final CacheHybridWebView webView = new CacheHybridWebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(useX5 ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        if (transparentBackground) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (interceptBack) {
            webView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            });
        }
        if (callback != null) {
            webView.addActionListener(callback);
        }
        return webView;
    }
}
