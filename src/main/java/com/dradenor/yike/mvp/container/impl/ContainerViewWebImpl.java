package com.dradenor.yike.mvp.container.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.live.web.LiveWebViewFactory;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveContext;
import com.syronix.url.UrlBuilder;
import com.syronix.url.UrlChecker;
import com.syronix.action.HybridActionManager;
import com.syronix.common.web.WebResourceError;
import com.syronix.common.web.WebResourceRequest;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.yike.mvp.container.base.AbsLifeCycleContainerView;
import com.dradenor.yike.mvp.container.base.builder.ContainerParams;
import com.dradenor.yike.mvp.container.base.ContainerOperate;
import com.dradenor.yike.mvp.container.base.action.ContainerAction;
import com.dradenor.yike.mvp.util.LiveProtocolUrls;
import com.dradenor.yike.mvp.util.PlayerConfig2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContainerViewWebImpl extends AbsLifeCycleContainerView {
    private ZybBaseActivity activity;
    /**
     * Stays null until a LOAD operation creates it, and is null again after onRelease.
     */
    private CacheHybridWebView webView;
    private String url;
    /**
     * Actions waiting for an activity result, kept in call order and drained from the front.
     */
    protected List<WebAction> webActions = new ArrayList<>();

    /**
     * Read only when the WebView is created, so the setters below take effect only if called
     * before LOAD.
     */
    private boolean transparentBackground = false;
    private boolean interceptBack = false;
    private boolean showLoading = true;
    private boolean useEvaluateJs = false;
    private boolean cacheEnabled = true;

    /**
     * Stores the activity and URL only; no WebView exists until onOperate receives LOAD.
     */
    public ContainerViewWebImpl(ContainerParams params, String url) {
        super(params);
        activity = params.activity;
        this.url = url;
    }

    public ContainerViewWebImpl(ContainerParams params, String url, boolean enableUpdate) {
        super(params, enableUpdate);
        activity = params.activity;
        this.url = url;
    }

    /**
     * Runs on the LOAD operation: it creates the WebView with the current flags, routes every
     * JavaScript action call to handleJsAction through the lambda, then resolves and loads the
     * URL.
     */
    private void getOperateTimeout() {
        webView = LiveWebViewFactory.createWebView(activity, cacheEnabled, transparentBackground, interceptBack, showLoading, (action, params, callback) -> handleJsAction(action, params, callback));
        webView.setPageStatusListener(new HybridWebView.PageStatusListener() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                logDebug("WebView onPageFinished");
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                logDebug("WebView onPageStarted url:" + url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                logDebug("WebView onReceivedError errorCode:" + errorCode + ", description:" + description);
            }
        });
        webView.setiReceivedErrorListener(new CacheHybridWebView.ReceivedErrorListener() {
            @Override
            public void onReceivedError(WebView webView,
                                        WebResourceRequest request, WebResourceError error) {
                if (error != null) {
                    logDebug("WebView new onReceivedError errorCode:" + error.getErrorCode() + ", description:" + error.getDescription());
                }
            }
        });
        // The hook and the container listener see the new WebView before any URL is loaded, so
        // they can configure it first.
        if (WebViewHookHolder.hook != null) {
            WebViewHookHolder.hook.onWebViewCreated(webView);
        }
        if (containerContext.listener != null) {
            containerContext.listener.onViewCreated(webView);
        }

        if (!UrlChecker.isUrl(url)) {
            url = "file://" + url;
        }
        if (url.startsWith("file://")) {
            if (PlayerConfig2.isFileProtocolDisabled()) {
                url = url.replace("file://", "zybliveprotocol://");
                webView.setAllowFileSchema(false);
                String loadFileUrl = LiveProtocolUrls.buildUrl(url);
                webView.loadUrl(loadFileUrl);
                logDebug("直播间内container 关闭file协议loadFileUrl= " + loadFileUrl);
                return;
            } else {
                // File access stays allowed and the file URL falls through to the common
                // UrlBuilder load below.
                webView.setAllowFileSchema(true);
                logDebug("直播间内container 打开file协议");
            }
        }
        logDebug("直播间内container 加载resourceUrl");
        webView.loadUrl(UrlBuilder.build(url));
    }

    /**
     * JS单向调用Native
     */
    private void handleJsAction(String action, JSONObject params, HybridWebView.WebViewCallback callback) {
        if (LiveContext.isDebug()) {
            logDebug("js call action:" + action);
            logDebug("js call params:" + params);
        }

        // Lookup uses both the WebView and the action name; a null params is then replaced with an
        // empty object, so actions never receive null.
        WebAction webAction = HybridActionManager.getInstance().getWebAction(webView, action);
        if (null == params) params = new JSONObject();
        if (webAction != null) {
            // A ContainerAction gets this container instead of the JavaScript callback, and only
            // plain actions have their JSONException caught and logged.
            if(webAction instanceof ContainerAction) {
                ((ContainerAction)webAction).onContainerAction(activity, params, this);
            } else {
                try {
                    webAction.onAction(activity, params, callback);
                } catch (JSONException e) {
                    logError(e.getMessage(), e);
                }
            }

            // The action is queued after it has run, whichever branch handled it; each call that
            // yields such an action appends it again, so repeated calls queue repeated entries.
            if (webAction.isNeedOnActiviyResult) {
                webActions.add(webAction);
            }
        }
    }

    /**
     * 向web发送状态
     */
    @Override
    public void onOperate(ContainerOperate event, JSONObject param) {
        // LOAD builds and loads the WebView; every other event is forwarded to the page.
        if (ContainerOperate.LOAD == event) {
            getOperateTimeout();
            return;
        }

        String jsParamString = "{}";
        if (param != null) {
            jsParamString = param.toString();
        }
        // If getOperate returns "pause" and param is null, the page receives
        // __CONTAINER_SDK__.triggerHook("pause", {}).
        evaluateJsFunction("__CONTAINER_SDK__.triggerHook", "\"" + event.getOperate() + "\", " + jsParamString);
    }

    @Override
    public void onReport(String jsFunction, String data) {
        // Null or empty data becomes "{}"; anything else is inserted as raw argument text, so it
        // must already be a valid JavaScript expression.
        String jsReport = "{}";
        if (!TextUtils.isEmpty(data)) {
            jsReport = data;
        }

        evaluateJsFunction(jsFunction, jsReport);
    }

    /**
     * 执行JavaScript语句
     *
     * @param method   javascript function name
     * @param strParam param
     */
    private void evaluateJsFunction(String method, String strParam) {

        // For method "a.b" and strParam "1" this gives
        // "javascript:if(window&&window.a.b){window.a.b(1)}void(0);", so a missing function is
        // skipped silently, and void(0) keeps loadUrl from replacing the page with a result value.
        String jsScript = "javascript:if(window&&window." + method + "){" + "window." + method + "(" + strParam + ")"
                + "}void(0);";
        logDebug("runJsCommand: jsFunction = " + method + ", strParam = " + strParam);
        // Before LOAD or after onRelease the call is only logged.
        if (null != webView) {
            // evaluateJavascript is used only when it is enabled and the API level is at least 19;
            // otherwise the javascript: URL goes through loadUrl.
            if (useEvaluateJs && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //<API19无法使用evaluateJavascript方法
                webView.evaluateJavascript(jsScript, null);
            } else {
                webView.loadUrl(jsScript);
            }
        } else {
            logDebug("jsTouchFeAction exception");
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);

        // Each queued action is removed before it is called, so it gets exactly one result and is
        // then forgotten; every queued action receives this result whatever its requestCode.
        if (webActions.size() > 0) {
            while (webActions.size() > 0) {
                WebAction webAction = webActions.remove(0);
                webAction.onActivityResult(activity, webView, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Like the other setters, this matters only before LOAD creates the WebView.
     */
    public void setTransparentBackground(boolean transparentBackground) {
        this.transparentBackground = transparentBackground;
    }

    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setUseEvaluateJs(boolean useEvaluateJs) {
        this.useEvaluateJs = useEvaluateJs;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void onRelease() {
        if (webView != null) {
            // Listeners are cleared before release, and nulling webView afterwards makes later
            // JavaScript calls only log.
            if (webView.listeners != null) {
                webView.listeners.clear();
            }
            webView.release();
            webView = null;
        }

        if (webActions != null) {
            webActions.clear();
            webActions = null;
        }

        url = null;
        activity = null;
    }
}
