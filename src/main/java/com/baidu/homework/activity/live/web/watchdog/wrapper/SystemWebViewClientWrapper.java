package com.baidu.homework.activity.live.web.watchdog.wrapper;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.homework.activity.live.web.watchdog.WebViewWatcher;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.event.EventTracker2;

import java.lang.ref.WeakReference;

/**
 * Client put on the system web view by {@link WebViewWatcher}: every call goes to the client the
 * page had before (when there was one). When the page's render process dies, the event is
 * reported and the hybrid web view is taken out of its parent and destroyed, so the app keeps
 * running instead of being killed with the renderer.
 */
public class SystemWebViewClientWrapper extends WebViewClient {
    private final WeakReference<HybridWebView> hybridRef;
    private final WebViewClient origin;

    public SystemWebViewClientWrapper(HybridWebView webView, WebViewClient origin) {
        this.hybridRef = new WeakReference<>(webView);
        this.origin = origin;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return origin != null ? origin.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return origin != null ? origin.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (origin != null) {
            origin.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (origin != null) {
            origin.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (origin != null) {
            origin.onLoadResource(view, url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return origin != null ? origin.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (origin != null) {
            origin.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (origin != null) {
            origin.onReceivedError(view, request, error);
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (origin != null) {
            origin.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (origin != null) {
            origin.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if (origin != null) {
            origin.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        boolean crashed = Build.VERSION.SDK_INT >= 26 && detail != null && detail.didCrash();
        WebViewWatcher.logger.e("system", "render process gone, crashed=" + crashed);
        EventTracker2.track(WebViewWatcher.renderGoneEvent, "didCrash", String.valueOf(crashed));
        HybridWebView hybrid = hybridRef.get();
        if (hybrid != null) {
            if (hybrid.getParent() instanceof ViewGroup) {
                ((ViewGroup) hybrid.getParent()).removeView(hybrid);
            }
            try {
                hybrid.destroy();
            } catch (Throwable ignored) {
                // already torn down with its renderer
            }
        } else if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
        }
        // Handled: the app process stays alive.
        return true;
    }
}
