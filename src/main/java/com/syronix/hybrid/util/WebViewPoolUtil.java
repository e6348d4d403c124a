package com.syronix.hybrid.util;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.syronix.widget.CacheHybridWebView;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Idle web views kept for reuse. Only web views built on a {@link MutableContextWrapper} can be
 * handed to another activity; {@link #recycle} destroys any other.
 */
public final class WebViewPoolUtil {
    private static final int MAX_IDLE = 2;
    private static final WebViewPoolUtil INSTANCE = new WebViewPoolUtil();

    private final Deque<CacheHybridWebView> idle = new ArrayDeque<>();

    private WebViewPoolUtil() {
    }

    public static WebViewPoolUtil getInstance() {
        return INSTANCE;
    }

    /** An idle web view moved onto activity, or null when none fits. */
    public synchronized CacheHybridWebView getWebView(Activity activity, boolean x5Kit) {
        CacheHybridWebView webView = idle.poll();
        if (webView == null) {
            return null;
        }
        ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
        return webView;
    }

    /** Takes a web view that left its page back into the pool, or destroys it. */
    public synchronized void recycle(CacheHybridWebView webView) {
        if (webView == null) {
            return;
        }
        Context context = webView.getContext();
        if (context instanceof MutableContextWrapper && idle.size() < MAX_IDLE) {
            ((MutableContextWrapper) context).setBaseContext(context.getApplicationContext());
            idle.push(webView);
        } else {
            webView.release();
        }
    }
}
