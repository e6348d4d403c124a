/*
 * Asks a web page inside the given view group for its drawing and waits for the answer
 * asynchronously. canCapture finds the first WebView in the group, calls the page's get-draw-image
 * bridge action, resets the poll budget and schedules pollTask on the inherited handler. pollTask
 * then rereads info.imageData every 50 ms and reports once through the callback. It stops when the
 * data holds base64 text or the no-picture marker, or when the budget runs out. The elapsed field
 * is the state the two share.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.impl;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.imsdk.common.ImLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter;
import com.dradenor.yike.mvp.plugin.ppt.capture.model.CaptureUtils;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsBridge;

public class WebPaintCapture extends CapturePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "PaintCapture";
    /**
     * Milliseconds of polling counted so far. It starts at 50 to match the first delay and grows
     * by 50 after each pass that is not a timeout.
     */
    private long elapsed = 50;

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void combineWith(CapturePresenter webPaintCapture, CapturePresenter groupDrawCapture) {

    }

    @Override
    public boolean canCapture(ViewGroup resource) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 47593, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The first WebView found must be a CacheHybridWebView, otherwise the cast throws
        // ClassCastException.
        CacheHybridWebView webView = (CacheHybridWebView) findWebView(resource);
        if (webView == null) {
            if (callback != null) {
                callback.onError();
                ImLogger.log(tag, "webView is null error");
            }
            return false;
        }
        PptJsBridge.callJsByName(webView, PptJsAction.JSGetDrawImage, "");
        // Resetting here gives each capture its own budget. Polls run at 50, 100 and so on up to
        // 4000 ms, and the 81st pass, near 4.05 s, sees elapsed 4050 and reports a timeout.
        elapsed = 50;
        handler.postDelayed(pollTask, 50);
        return true;
    }

    /**
     * Depth-first search in child order: each child is tested itself before its subtree. A WebView
     * listed earlier wins over one nested in a later child. Returns null when none exists.
     */
    private WebView findWebView(ViewGroup group) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{group}, this, changeQuickRedirect, false, 47594, new Class[]{ViewGroup.class}, WebView.class);
        if (proxyResult.isSupported) {
            return (WebView) proxyResult.result;
        }
        for (int i = 0; i < group.getChildCount(); ++i) {
            View v = group.getChildAt(i);
            if (v instanceof WebView) {
                return (WebView) v;
            }
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
                WebView view = findWebView((ViewGroup) v);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    // Polls every 50 ms for the image returned by the web page, giving up after about 4 s
    Runnable pollTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 47595, new Class[]{}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            // Once the activity is gone the task stops without calling back or reposting.
            if (!isActivityAlive()) {
                return;
            }

            if (elapsed > 4000) {
                if (callback != null) {
                    callback.onError();
                    ImLogger.log(tag, "timeout error");
                }
                return;
            }

            // No answer has arrived yet, so the task reposts itself; this is the only branch that
            // keeps the loop going.
            if (TextUtils.isEmpty(info.imageData)) {
                handler.postDelayed(pollTask, 50);
            } else {
                // The marker string means the page answered but had no picture, which ends the
                // capture as an error.
                if (info.imageData.equals("PICTURE_RETURN_NON")) {
                    if (callback != null) {
                        callback.onError();
                        ImLogger.log(tag, "action return null error");
                    }
                    return;
                }
                bitmap = CaptureUtils.decodeBase64(info.imageData);
                if (bitmap != null) {
                    if (callback != null) {
                        callback.onSuccess(bitmap);
                        ImLogger.log(tag, "success");
                    }
                } else {
                    if (callback != null) {
                        callback.onError();
                        ImLogger.log(tag, "base64 to bitmap error");
                    }
                }
            }
            elapsed += 50;
        }
    };
}
