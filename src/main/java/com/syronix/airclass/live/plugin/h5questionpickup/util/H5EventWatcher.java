package com.syronix.airclass.live.plugin.h5questionpickup.util;

import android.view.View;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.syronix.widget.CacheHybridWebView;

import java.lang.ref.WeakReference;

/**
 * Follows the courseware page a picked-up question lives in and tells the panel when the page
 * hides.
 */
public class H5EventWatcher {

    /** Told when the watched page is hidden. */
    public interface H5EventListener {
        void onH5Hide();
    }

    private final WeakReference<LiveBaseActivity> activityRef;
    private WeakReference<CacheHybridWebView> webViewRef;
    private H5EventListener listener;
    private boolean shown;

    public H5EventWatcher(LiveBaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setListener(H5EventListener listener) {
        this.listener = listener;
    }

    /** Watches this page; the returned view is the one the animations move. */
    public View attachView(CacheHybridWebView webView) {
        webViewRef = new WeakReference<>(webView);
        return webView;
    }

    public CacheHybridWebView getWebView() {
        return webViewRef == null ? null : webViewRef.get();
    }

    /** The page was shown again from the floating button. */
    public void notifyShown() {
        shown = true;
        CacheHybridWebView webView = getWebView();
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShown() {
        return shown;
    }

    public void release() {
        listener = null;
        webViewRef = null;
    }
}
