package com.baidu.homework.common.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.baidu.homework.activity.web.actions.WebAction;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.syronix.common.web.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's hybrid web container: a WebView whose pages call native actions by name.
 * <p>
 * Page to native: the page calls {@code window.HybridBridge.call(action, paramsJson, callbackName)}.
 * The call is handled on the main thread: a web action registered under that name
 * ({@link #registerHereditrayAction}) runs first; otherwise every {@link ActionListener} hears it
 * (hosts resolve their {@link WebAction}s there). Either answers through a
 * {@link WebViewCallback}, which runs {@code window[callbackName](resultJson)} in the page.
 * <p>
 * Native to page: {@link #callNativeCallback} runs {@code window.NATIVE_CALLBACK(json)}.
 */
public class HybridWebView extends WebView {
    /** Name of the bridge object pages see. */
    public static final String BRIDGE_NAME = "HybridBridge";
    /** Page function that receives messages the native side starts. */
    public static final String NATIVE_CALLBACK = "NATIVE_CALLBACK";
    /** Request code of the file chooser an upload field opens. */
    public static final int REQUEST_CODE_OPENFILECHOOSER = 0x2F01;
    private static final String FILE_CHOOSER = "com.baidu.homework.base.FileChooserHelper";

    /** Receives the actions a page calls. */
    public interface WebCallback {
        void onAction(String action, JSONObject params, WebViewCallback callback);
    }

    /** Hears the actions a page calls. */
    public interface ActionListener extends WebCallback {
    }

    /** Hears the page's loading progress; override what is needed. */
    public abstract static class PageStatusListener {
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        }

        public void onPageFinished(WebView webView, String url) {
        }

        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }
    }

    /** A page listener that also remembers whether the current page failed to load. */
    public abstract static class PageListenerAdapter extends PageStatusListener {
        /** Set when the page being loaded reports an error; cleared when a page starts. */
        protected boolean isReceivedError;
    }

    /** Answers one action call of a page by running the page's callback function. */
    public static class WebViewCallback {
        private final String callbackFun;
        private final WebView webview;

        public WebViewCallback(String callbackFun, WebView webview) {
            this.callbackFun = callbackFun;
            this.webview = webview;
        }

        public String getCallbackFun() {
            return callbackFun;
        }

        public WebView getWebview() {
            return webview;
        }

        /** Sends a result; a JSON object or array goes as it is, any other text as a string. */
        public void call(String result) {
            runJs(webview, callbackFun, toJsArgument(result));
        }

        public void call(JSONObject result) {
            runJs(webview, callbackFun, result == null ? "{}" : result.toString());
        }
    }

    /** A callback for results handed back to a page. */
    public static class ReturnCallback extends WebViewCallback {
        public ReturnCallback(String callbackFun, WebView webview) {
            super(callbackFun, webview);
        }
    }

    /** A callback for results of native features (e.g. video) handed back to a page. */
    public static class ResultCallback extends WebViewCallback {
        public ResultCallback(String callbackFun, WebView webview) {
            super(callbackFun, webview);
        }
    }

    public final List<WebCallback> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, WebAction> hereditaryActions = new ConcurrentHashMap<>();
    private PageStatusListener pageStatusListener;
    private ValueCallback<Uri[]> fileChooserCallback;

    public HybridWebView(Context context) {
        super(context);
        init();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        android.webkit.WebSettings settings = getSystemWebView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        getSystemWebView().addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        getSystemWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                if (pageStatusListener instanceof PageListenerAdapter) {
                    ((PageListenerAdapter) pageStatusListener).isReceivedError = false;
                }
                if (pageStatusListener != null) {
                    pageStatusListener.onPageStarted(HybridWebView.this, url, favicon);
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                if (pageStatusListener != null) {
                    pageStatusListener.onPageFinished(HybridWebView.this, url);
                }
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
                if (pageStatusListener instanceof PageListenerAdapter && request.isForMainFrame()) {
                    ((PageListenerAdapter) pageStatusListener).isReceivedError = true;
                }
                if (pageStatusListener != null && request.isForMainFrame()) {
                    pageStatusListener.onReceivedError(HybridWebView.this, error.getErrorCode(),
                            String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        getSystemWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = callback;
                return chooseFiles(params.getAcceptTypes());
            }
        });
    }

    /**
     * Hands an upload field's file request to the app shell's chooser
     * ({@code com.baidu.homework.base.FileChooserHelper.openFileChooser(HybridWebView, String[])}),
     * looked up by name so the container does not depend on the shell. Without it the request
     * is answered empty.
     */
    private boolean chooseFiles(String[] acceptTypes) {
        try {
            Class.forName(FILE_CHOOSER)
                    .getMethod("openFileChooser", HybridWebView.class, String[].class)
                    .invoke(null, this, acceptTypes);
            return true;
        } catch (ReflectiveOperationException | RuntimeException e) {
            fileChooserCallback = null;
            return false;
        }
    }

    /** The platform WebView this container draws with. */
    public android.webkit.WebView getSystemWebView() {
        return this;
    }

    public void addActionListener(WebCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setPageStatusListener(PageStatusListener listener) {
        this.pageStatusListener = listener;
    }

    /** Registers a web action this container answers itself, before any listener. */
    public void registerHereditrayAction(String name, WebAction action) {
        if (name != null && action != null) {
            hereditaryActions.put(name, action);
        }
    }

    /** Whether pages may load file: URLs. */
    public void setAllowFileSchema(boolean allow) {
        getSystemWebView().getSettings().setAllowFileAccess(allow);
    }

    /** Sends a message (JSON) to the page's {@link #NATIVE_CALLBACK} function. */
    public void callNativeCallback(String json) {
        runJs(this, NATIVE_CALLBACK, toJsArgument(json));
    }

    /** Hands an activity result back to the page's pending file chooser. */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_OPENFILECHOOSER || fileChooserCallback == null) {
            return;
        }
        fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileChooserCallback = null;
    }

    /** Stops the page and frees the view; it is unusable afterwards. */
    public void release() {
        listeners.clear();
        hereditaryActions.clear();
        pageStatusListener = null;
        stopLoading();
        getSystemWebView().removeJavascriptInterface(BRIDGE_NAME);
        destroy();
    }

    /** Runs a page's action call (main thread). */
    protected void dispatchAction(String action, JSONObject params, WebViewCallback callback) {
        WebAction webAction = hereditaryActions.get(action);
        if (webAction != null) {
            try {
                webAction.onAction(activityOf(getContext()), params, callback);
            } catch (JSONException e) {
                callback.call(errorResult(e));
            }
            return;
        }
        for (WebCallback l : listeners) {
            l.onAction(action, params, callback);
        }
    }

    private final class Bridge {
        @JavascriptInterface
        public void call(String action, String params, String callbackName) {
            post(() -> {
                JSONObject json;
                try {
                    json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
                } catch (JSONException e) {
                    json = new JSONObject();
                }
                dispatchAction(action, json, new WebViewCallback(callbackName, HybridWebView.this));
            });
        }
    }

    private static JSONObject errorResult(Exception e) {
        JSONObject o = new JSONObject();
        try {
            o.put("code", -1);
            o.put("msg", String.valueOf(e.getMessage()));
        } catch (JSONException ignored) {
            // keys and values are plain strings
        }
        return o;
    }

    private static Activity activityOf(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    static String toJsArgument(String value) {
        if (value == null) {
            return "null";
        }
        String t = value.trim();
        try {
            // Only strict JSON goes as it is: org.json alone would also take plain text such as "[图片]" for an array.
            JsonReader strict = new JsonReader(new StringReader(t));
            strict.skipValue();
            boolean json = strict.peek() == JsonToken.END_DOCUMENT;
            if (json && t.startsWith("{")) {
                return new JSONObject(t).toString();
            }
            if (json && t.startsWith("[")) {
                return new JSONArray(t).toString();
            }
        } catch (IOException | JSONException e) {
            // not valid JSON; sent as a string below
        }
        return JSONObject.quote(value);
    }

    /** Calls {@code window[function](argument)} in the view's page, if both exist. */
    static void runJs(WebView view, String function, String argument) {
        if (view == null || function == null || function.isEmpty()) {
            return;
        }
        String fn = JSONObject.quote(function);
        String script = "(function(){var f=window[" + fn + "];if(typeof f==='function'){f(" + argument + ");}})();";
        android.webkit.WebView system = view instanceof HybridWebView ? ((HybridWebView) view).getSystemWebView() : view;
        system.post(() -> system.evaluateJavascript(script, null));
    }
}
