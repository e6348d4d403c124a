/*
 * Sizes a hybrid web view when its page finishes and reports whether loading failed.
 * onPageFinished sets the height from the screen width times the ratio, folds its own
 * received-error state into a flag shared with the resource-error listener, then passes the key
 * info and that flag to WebWidgetManager.dispatchPageFinish.
 */
package com.dradenor.imp.module;

import kotlin.jvm.internal.Ref;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.ScreenOrientationUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.imp.models.KeyInfo;
import com.dradenor.imp.util.ViewLayoutHelper;

public final class PageStatusListener extends HybridWebView.PageListenerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CacheHybridWebView cacheWebView;
    final KeyInfo info;
    final Ref.BooleanRef isLoadWebViewError;
    final Float ratio;

    PageStatusListener(CacheHybridWebView cacheHybridWebView, Float f, Ref.BooleanRef booleanRef, KeyInfo keyInfo) {
        this.ratio = f;
        this.isLoadWebViewError = booleanRef;
        this.info = keyInfo;
        this.cacheWebView = cacheHybridWebView;
    }

    @Override // com.baidu.homework.common.ui.widget.HybridWebView.PageListenerAdapter, com.baidu.homework.common.ui.widget.HybridWebView.PageListener
    public void onReceivedError(WebView webView, int i, String str, String str2) {
    }

    @Override // com.baidu.homework.common.ui.widget.HybridWebView.PageListenerAdapter, com.baidu.homework.common.ui.widget.HybridWebView.PageListener
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
    }

    @Override // com.baidu.homework.common.ui.widget.HybridWebView.PageListenerAdapter, com.baidu.homework.common.ui.widget.HybridWebView.PageListener
    public void onPageFinished(WebView webView, String str) {
        // When a hot-patch redirect handles the call, none of the sizing or reporting below runs.
        if (PatchProxy.proxy(new Object[]{webView, str}, this, changeQuickRedirect, false, 30642, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        int screenWidth = ScreenOrientationUtils.getDisplayMetrics(this.cacheWebView.getContext()).widthPixels;
        Float f = this.ratio;
        // Example: a 1080-pixel-wide screen gives 1080 / 7.2 = 150, a ratio of 2.0 makes that 300,
        // and a null ratio makes 0; the cast drops any fraction.
        int height = (int) ((screenWidth / 7.2f) * (f != null ? f.floatValue() : 0.0f));
        ViewLayoutHelper.INSTANCE.setLayoutHeight((View) webView, Integer.valueOf(height));
        // The inner view from getView() gets the same height; a null webView passes null here.
        ViewLayoutHelper.INSTANCE.setLayoutHeight(webView != null ? webView.getView() : null, Integer.valueOf(height));
        // This only ever sets the flag, so a true value left by the resource-error listener is
        // never cleared.
        if (this.isReceivedError) {
            this.isLoadWebViewError.element = true;
        }
        WebWidgetManager.dispatchPageFinish(WebWidgetManager.INSTANCE, this.info, this.isLoadWebViewError.element);
    }
}
