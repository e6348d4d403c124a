package com.baidu.homework.activity.live.web;

import android.graphics.Color;
import android.view.KeyEvent;
import android.webkit.WebSettings;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.widget.CacheHybridWebView;

/** Builds the web views that live-room containers show their pages in. */
public final class LiveWebViewFactory {
    private LiveWebViewFactory() {
    }

    /**
     * @param cacheEnabled          whether the page may be served from the web cache
     * @param transparentBackground whether the courseware under the page shows through
     * @param interceptBack         whether the back key is kept from the activity while the page can go back
     * @param showLoading           whether a loading indicator is wanted (the page draws its own here)
     * @param actions               receives the actions the page calls
     */
    public static CacheHybridWebView createWebView(ZybBaseActivity activity, boolean cacheEnabled, boolean transparentBackground,
                                                   boolean interceptBack, boolean showLoading, HybridWebView.WebCallback actions) {
        final CacheHybridWebView webView = new CacheHybridWebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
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
        if (actions != null) {
            webView.addActionListener(actions);
        }
        return webView;
    }
}
