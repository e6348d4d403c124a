package com.syronix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.syronix.common.logger.Logger;
import com.syronix.common.web.WebResourceError;
import com.syronix.common.web.WebResourceRequest;
import com.syronix.common.web.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hybrid web view the app's pages and room layers use: HTTP caching on, web actions a host
 * hands it for the time being ({@link #putAction}), the class of the page it opens new windows in,
 * and listeners for resource loads and loading errors.
 */
public class CacheHybridWebView extends HybridWebView {
    private static final Logger LOGGER = new Logger("CacheHybridWebView", true);

    /** Hears every loading error, of the page or of one of its resources. */
    public interface ReceivedErrorListener {
        void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error);
    }

    /**
     * Answers the actions a page calls that the web view's own actions do not; an action that
     * waits for an activity result gets it through {@link #onActivityResult}.
     */
    public interface WebViewCallback extends ActionListener {
        default void onActivityResult(android.app.Activity activity, HybridWebView webView, int requestCode,
                                      int resultCode, android.content.Intent data) {
        }
    }

    /** Hears the resources the page loads. */
    public interface ResourceListener {
        default void onLoadResource(String url) {
        }
    }

    private Map<String, WebAction> actions;
    private ReceivedErrorListener errorListener;
    private ResourceListener resourceListener;
    private String openWindowClassName;
    private String containerName;
    private long containerCreateTime;

    public CacheHybridWebView(Context context) {
        this(context, false);
    }

    /** The X5 kernel is not part of this build; the platform kernel is used either way. */
    public CacheHybridWebView(Context context, boolean x5Kit) {
        super(context);
        applyCacheSettings();
        if (x5Kit) {
            LOGGER.i("kernel", "x5 requested, platform kernel used");
        }
    }

    public CacheHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCacheSettings();
    }

    private void applyCacheSettings() {
        WebSettings settings = getSystemWebView().getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /** Every client set on this view is wrapped so the error and resource listeners hear its events. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client == null ? null : new ReportingClient(client));
    }

    public void setiReceivedErrorListener(ReceivedErrorListener listener) {
        errorListener = listener;
    }

    public void setResourceListener(ResourceListener listener) {
        resourceListener = listener;
    }

    /** The activity class a page's "open window" opens its URL in. */
    public void setOpenWindowClassName(String className) {
        openWindowClassName = className;
    }

    /** Name of the page (activity or layer) that holds this view. */
    public void setContainerName(String name) {
        containerName = name;
    }

    public String getContainerName() {
        return containerName;
    }

    public void setContainerCreateTime(long time) {
        containerCreateTime = time;
    }

    /** Answers the action's name (its {@link FeAction}) with this action until it is removed. */
    public void putAction(WebAction action) {
        String name = nameOf(action);
        if (name != null) {
            actions().put(name, action);
        }
    }

    public void removeAction(WebAction action) {
        String name = nameOf(action);
        if (name != null && actions().get(name) == action) {
            actions().remove(name);
        }
    }

    @Override
    protected void dispatchAction(String action, JSONObject params, HybridWebView.WebViewCallback callback) {
        WebAction webAction = actions == null ? null : actions.get(action);
        if (webAction == null) {
            super.dispatchAction(action, params, callback);
            return;
        }
        try {
            webAction.onAction(activity(), params, callback);
        } catch (JSONException e) {
            LOGGER.e("action", action + " failed", e);
        }
    }

    @Override
    public void release() {
        if (actions != null) {
            actions.clear();
        }
        errorListener = null;
        resourceListener = null;
        super.release();
    }

    private synchronized Map<String, WebAction> actions() {
        if (actions == null) {
            actions = new ConcurrentHashMap<>();
        }
        return actions;
    }

    private static String nameOf(WebAction action) {
        FeAction feAction = action == null ? null : action.getClass().getAnnotation(FeAction.class);
        return feAction == null ? null : feAction.name();
    }

    private android.app.Activity activity() {
        Context c = getContext();
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof android.app.Activity) {
                return (android.app.Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Hands every call on to the wrapped client and reports errors and resource loads. */
    private final class ReportingClient extends WebViewClient {
        private final WebViewClient client;

        ReportingClient(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(view, url);
            if (resourceListener != null) {
                resourceListener.onLoadResource(url);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                    android.webkit.WebResourceError error) {
            client.onReceivedError(view, request, error);
            if (errorListener != null) {
                errorListener.onReceivedError(CacheHybridWebView.this, new WebResourceRequest(request), new WebResourceError(error));
            }
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            client.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
            client.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean onRenderProcessGone(android.webkit.WebView view, RenderProcessGoneDetail detail) {
            return client.onRenderProcessGone(view, detail);
        }
    }
}
