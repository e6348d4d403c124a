/*
 * Swaps the system WebView's client on a HybridWebView for a SystemWebViewClientWrapper built
 * around the client it had before. The swap happens only when a system WebView is present. A null
 * webView or a missing system view leaves everything unchanged. The logger and event fields are
 * static, so every instance shares them.
 */
package com.baidu.homework.activity.live.web.watchdog;

import android.webkit.WebView;

import com.baidu.homework.activity.live.web.watchdog.wrapper.SystemWebViewClientWrapper;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.syronix.common.web.WebViewClient;

public class WebViewWatcher {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static LiveEvent renderGoneEvent = new LiveEvent("WebView的Render进程挂了","YK_N422_WEBVIEW_GONE",EventTracker2.DEFAULT);
    public static Logger logger = new Logger("webViewWatcher", true);

    public void hookClient(HybridWebView webView) {
        if (PatchProxy.proxy(new Object[]{webView}, this, changeQuickRedirect, false, 3319, new Class[]{HybridWebView.class}, Void.TYPE).isSupported) {
            return;
        }
        if(webView == null) {
            return;
        }
        // Captured before the new client is set, so the wrapper receives the client in place at
        // this moment.
        android.webkit.WebViewClient oriT5client = webView.getWebViewClient();
        WebView sysWebview = webView.getSystemWebView();
        if(sysWebview != null) {
            logger.e("system","system原生内核");
            // wrap the original client on the system WebView
            sysWebview.setWebViewClient(new SystemWebViewClientWrapper(webView,oriT5client));
        }
    }
}
