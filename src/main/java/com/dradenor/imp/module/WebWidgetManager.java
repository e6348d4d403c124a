/*
 * Builds transparent hybrid web view widgets that load a URL carrying flowPond and lastFrom query
 * parameters, and records a statistic when each page finishes. getWebWidget wires three listeners
 * onto the new view: page actions go to onWebAction, resource errors set a BooleanRef through
 * onReceivedWebError, and a PageStatusListener holding that same BooleanRef calls
 * dispatchPageFinish when loading ends. dispatchPageFinish forwards to statPageFinish. Failures
 * during URL building, loading or action handling are printed rather than thrown.
 */
package com.dradenor.imp.module;

import O00000Oo.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.action.HybridActionManager;
import com.syronix.common.web.WebResourceError;
import com.syronix.common.web.WebResourceRequest;
import com.syronix.common.web.WebView;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.imp.models.KeyInfo;
import com.dradenor.imp.models.Style;
import com.dradenor.imp.util.FlowPondUtil;
import com.dradenor.imp.util.ViewLayoutHelper;
import com.dradenor.imp.util2.TextStyleUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * desc : 网页组件管理
 */
public final class WebWidgetManager {
    /**
     * Single shared instance, since the constructor is private; PageStatusListener hands this
     * object to dispatchPageFinish.
     */
    public static final WebWidgetManager INSTANCE = new WebWidgetManager();

    public static ChangeQuickRedirect changeQuickRedirect;

    private WebWidgetManager() {
    }

    /**
     * Static entry point that lets PageStatusListener reach the private statPageFinish on the
     * given instance; isError is boxed as a byte only for the patch check.
     */
    public static final void dispatchPageFinish(WebWidgetManager webWidgetManager, final KeyInfo info, boolean isError) {
        if (PatchProxy.proxy(new Object[]{webWidgetManager, info, new Byte(isError ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 30641, new Class[]{WebWidgetManager.class, KeyInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        webWidgetManager.statPageFinish(info, isError);
    }

    /**
     * The view is returned even when building or loading the URL throws, so callers always get a
     * widget; activity and url must be non-null, while keyInfo may be null.
     */
    public final CacheHybridWebView getWebWidget(final Activity activity, final KeyInfo keyInfo, String url, int width, Float ratio, Style style) {
        Object loadResult;
        Object encodeResult;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, keyInfo, url, new Integer(width), ratio, style}, this, changeQuickRedirect, false, 30635, new Class[]{Activity.class, KeyInfo.class, String.class, Integer.TYPE, Float.class, Style.class}, CacheHybridWebView.class);
        if (proxy.isSupported) {
            return (CacheHybridWebView) proxy.result;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        final CacheHybridWebView cacheHybridWebView = new CacheHybridWebView(activity);
        // Sizes the view to the given width and applies the style through the helper's defaulted
        // overload.
        ViewLayoutHelper.applyLayout$default(ViewLayoutHelper.INSTANCE, cacheHybridWebView, width, 0, 0, style, null, 0, 0, 0, 0, false, 2028, null);
        // Error flag shared by the resource-error listener and the PageStatusListener; it starts
        // false and is only ever set to true.
        final Ref.BooleanRef booleanRef = new Ref.BooleanRef();
        // Color 0 is fully transparent, and alpha 0 on the background drawable keeps it invisible,
        // so whatever lies behind the widget shows through.
        cacheHybridWebView.setBackgroundColor(0);
        cacheHybridWebView.getBackground().setAlpha(0);
        cacheHybridWebView.addActionListener((action, params, returnCallback) -> onWebAction(activity, action, params, returnCallback));
        // Height is not set here; it is applied only when the page finishes, from the ratio.
        cacheHybridWebView.setPageStatusListener(new PageStatusListener(cacheHybridWebView, ratio, booleanRef, keyInfo));
        cacheHybridWebView.setiReceivedErrorListener((webView, webResourceRequest, webResourceError) -> onReceivedWebError(booleanRef, webView, webResourceRequest, webResourceError));
        try {
            Result.Companion companion = Result.Companion;
            // Fallback value: if encoding the JSON below throws, the assignment never happens and
            // this raw, unencoded flow pond is appended instead.
            String flowPond = keyInfo != null ? keyInfo.getFlowPond() : null;
            try {
                Result.Companion innerCompanion = Result.Companion;
                // URL-encoding keeps the JSON's quotes, braces and commas from breaking the query
                // string.
                flowPond = URLEncoder.encode(FlowPondUtil.instance.getFlowPondJsonString(keyInfo), "utf-8");
                encodeResult = Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable t) {
                Result.Companion innerCompanion = Result.Companion;
                encodeResult = Result.constructor_impl(ResultKt.createFailure(t));
            }
            Throwable encodeError = Result.exceptionOrNull_impl(encodeResult);
            if (encodeError != null) {
                encodeError.printStackTrace();
            }
            // Example: a url of page?id=1 gives page?id=1&flowPond=...&lastFrom=..., while page
            // alone gives page?flowPond=...; a null flowPond or lastFrom is appended as the text
            // null.
            String separator = StringsKt.contains(url, "?", false) ? "&" : "?";
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append(separator);
            sb.append("flowPond=");
            sb.append(flowPond);
            sb.append("&lastFrom=");
            sb.append(keyInfo != null ? keyInfo.getLastFrom() : null);
            cacheHybridWebView.loadUrl(sb.toString());
            loadResult = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            loadResult = Result.constructor_impl(ResultKt.createFailure(t));
        }
        // This covers errors from building the URL or from loadUrl; encoding errors were already
        // handled above and do not reach here.
        Throwable loadError = Result.exceptionOrNull_impl(loadResult);
        if (loadError != null) {
            loadError.printStackTrace();
            TextStyleUtils.logError("getWebWidget: ex ->" + loadError, null, 2, null);
        }
        return cacheHybridWebView;
    }

    /**
     * Runs a page-requested action by name through HybridActionManager. Unknown names are ignored,
     * so the page's callback is never invoked for them, and exceptions thrown by the action are
     * printed rather than propagated.
     */
    private static final void onWebAction(Activity activity, String action, JSONObject params, HybridWebView.WebViewCallback returnCallback) {
        Object actionResult;
        if (PatchProxy.proxy(new Object[]{activity, action, params, returnCallback}, null, changeQuickRedirect, true, 30639, new Class[]{Activity.class, String.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(returnCallback, "returnCallback");
        WebAction webAction = HybridActionManager.getInstance().getWebAction(null, action);
        if (webAction == null) {
            return;
        }
        try {
            Result.Companion companion = Result.Companion;
            webAction.onAction(activity, params, returnCallback);
            actionResult = Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            actionResult = Result.constructor_impl(ResultKt.createFailure(t));
        }
        Throwable actionError = Result.exceptionOrNull_impl(actionResult);
        if (actionError == null) {
            return;
        }
        actionError.printStackTrace();
    }

    /**
     * Marks the shared flag so the later page-finish report counts the load as failed, even though
     * the page still finishes.
     */
    private static final void onReceivedWebError(Ref.BooleanRef booleanRef, WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (PatchProxy.proxy(new Object[]{booleanRef, webView, webResourceRequest, webResourceError}, null, changeQuickRedirect, true, 30640, new Class[]{Ref.BooleanRef.class, WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(booleanRef, "$isLoadWebViewError");
        booleanRef.element = true;
    }

    /**
     * Logs the flag, then sends HTI_014 with wv_type wt4 for a failed load and wt3 for a clean
     * one; the key info is passed through unchanged.
     */
    private final void statPageFinish(final KeyInfo keyInfo, boolean isError) {
        if (PatchProxy.proxy(new Object[]{keyInfo, new Byte(isError ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 30638, new Class[]{KeyInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TextStyleUtils.logError("statPageFinish: " + isError, null, 2, null);
        if (isError) {
            FlowPondUtil.instance.sendStatistic("HTI_014", keyInfo, "wv_type", "wt4");
        } else {
            FlowPondUtil.instance.sendStatistic("HTI_014", keyInfo, "wv_type", "wt3");
        }
    }
}
