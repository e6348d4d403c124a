/*
 * Takes a screenshot of a Cocos web page in two steps. canCapture finds a WebView under the given
 * parent, sends it a cocosScreenShot request and schedules pollTask on the inherited handler.
 * pollTask then re-reads the inherited info.action every 50 ms. A non-empty value is either the
 * PICTURE_RETURN_NON marker, which counts as failure, or base64 text that is decoded into the
 * inherited bitmap. Failures go to callback.onCapture and a decoded bitmap goes to
 * onCaptureBitmap.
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

public class CocosCapture extends CapturePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "CocosCapture";
    /**
     * Milliseconds already counted toward the timeout. It starts at 50 to cover the delay before
     * the first run and grows by 50 each time a run reaches its end.
     */
    private long elapsedTime = 50L;
    // Polls every 50 ms for the screenshot data returned by the Cocos page and gives up after about 4 s.
    Runnable pollTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // java.lang.Runnable
        public void run() {
            // When an installed patch supports this method, isSupported is true and the body is
            // skipped.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47578, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // If the host activity is gone, polling stops without reporting to the callback and
            // without posting again.
            if (!CocosCapture.this.isActivityAlive()) {
                return;
            }
            // Runs see elapsedTime 50, 100, 150 and so on, so the 81st run sees 4050 and reports
            // failure. Nothing is posted again here, so polling ends.
            if (CocosCapture.this.elapsedTime > 4000) {
                if (CocosCapture.this.callback != null) {
                    CocosCapture.this.callback.onCapture();
                    ImLogger.log("CocosCapture", "timeout error");
                    return;
                }
                return;
            }
            // An empty or null action means no answer yet, so the else branch posts the task
            // again. A non-empty value ends polling, because none of those branches reposts.
            if (!TextUtils.isEmpty(CocosCapture.this.info.action)) {
                if (CocosCapture.this.info.action.equals("PICTURE_RETURN_NON")) {
                    if (CocosCapture.this.callback != null) {
                        CocosCapture.this.callback.onCapture();
                        ImLogger.log("CocosCapture", "action return null error");
                        return;
                    }
                    return;
                }
                CocosCapture cocosCapture = CocosCapture.this;
                // Any other text is decoded as base64 image data, and a null result counts as
                // failure.
                cocosCapture.bitmap = CaptureUtils.decodeBase64(cocosCapture.info.action);
                if (CocosCapture.this.bitmap != null) {
                    if (CocosCapture.this.callback != null) {
                        CocosCapture.this.callback.onCaptureBitmap(CocosCapture.this.bitmap);
                        ImLogger.log("CocosCapture", "success");
                    }
                } else if (CocosCapture.this.callback != null) {
                    CocosCapture.this.callback.onCapture();
                    ImLogger.log("CocosCapture", "base64 to bitmap error");
                }
            } else {
                CocosCapture.this.handler.postDelayed(CocosCapture.this.pollTask, 50L);
            }
            // Only the decode and repost branches reach this line; every early return skips it.
            CocosCapture.this.elapsedTime += 50;
        }
    };

    @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter
    public boolean isReady() {
        return false;
    }

    @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter
    public void combineWith(CapturePresenter backCapture, CapturePresenter foreCapture) {
    }

    @Override // com.dradenor.yike.mvp.plugin.ppt.capture.callback.CapturePresenter
    public boolean canCapture(ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 47576, new Class[]{ViewGroup.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        CacheHybridWebView cacheHybridWebView = (CacheHybridWebView) findWebView(parent);
        // Without a web view the failure is reported at once, and false tells the caller that no
        // capture is under way.
        if (cacheHybridWebView == null) {
            if (this.callback != null) {
                this.callback.onCapture();
                ImLogger.log("CocosCapture", "webview null error");
            }
            return false;
        }
        // Asks the page for a screenshot with a JSON message whose data field is empty. pollTask
        // watches info.action for the answer.
        cacheHybridWebView.callNativeCallback("{\"action_type\":\"cocosScreenShot\",\"data\":\"\"}");
        this.handler.postDelayed(this.pollTask, 50L);
        return true;
    }

    /**
     * Depth-first search in child order that returns the first WebView met, or null if the subtree
     * has none. It descends into a non-empty ViewGroup before moving to that group's next sibling.
     * Example: a parent holding [FrameLayout containing WebView A, WebView B] yields A.
     */
    private WebView findWebView(ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 47577, new Class[]{ViewGroup.class}, WebView.class);
        if (proxy.isSupported) {
            return (WebView) proxy.result;
        }
        ViewGroup viewGroup = parent;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof WebView) {
                return (WebView) childAt;
            }
            if ((childAt instanceof ViewGroup) && ((ViewGroup) childAt).getChildCount() > 0) {
                WebView webView = findWebView((ViewGroup) childAt);
                if (webView != null) {
                    return webView;
                }
            }
        }
        return null;
    }
}
