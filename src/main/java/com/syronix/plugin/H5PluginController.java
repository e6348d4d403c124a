package com.syronix.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.HybridActionManager;
import com.syronix.common.logger.Logger;
import com.syronix.common.web.WebView;
import com.syronix.page.listener.PageStatusListener;
import com.syronix.plugin.helper.H5ParseDataHelper;
import com.syronix.plugin.listener.H5PluginStatusListener;
import com.syronix.plugin.listener.IGetLectureAreaListener;
import com.syronix.plugin.listener.OnHideH5PluginListener;
import com.syronix.plugin.listener.OnListenNoneH5Pages;
import com.syronix.plugin.model.H5PluginData;
import com.syronix.url.UrlBuilder;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the H5 plugin pages the room's signals ask for, each in its own web view over the lecture
 * area (or over the screen, or in the parent its plugin id asks for): a show operation opens or
 * refreshes a page, a data operation hands the page its data, a hide operation closes it. Pages
 * are kept in {@link #getWebViewMap()} by URL and plugin id, most recently shown last. A page's action calls are
 * answered by the web actions of those names.
 */
public class H5PluginController {
    private static final Logger LOGGER = new Logger("H5PluginController", true);
    private static final long HIDE_ALL_DELAY_MS = 1000;

    private final Activity activity;
    /** Whether a page that fails to load is closed rather than left showing its error. */
    private final boolean interceptError;
    private final Map<String, H5PluginConfig> webViewMap = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IGetLectureAreaListener lectureAreaListener;
    private H5PluginStatusListener statusListener;
    private OnListenNoneH5Pages noneListener;
    private OnHideH5PluginListener hideListener;
    private boolean replaceEnabled;
    private Map<String, String> replaceMap = new HashMap<>();

    public H5PluginController(Activity activity, boolean interceptError) {
        this.activity = activity;
        this.interceptError = interceptError;
    }

    /** The key a page is kept under. */
    public static String makeKey(String url, int id) {
        return url + "#pid=" + id;
    }

    public Map<String, H5PluginConfig> getWebViewMap() {
        return webViewMap;
    }

    /** The page shown last, or null. */
    public H5PluginConfig getTopShowWebInfo() {
        synchronized (webViewMap) {
            H5PluginConfig top = null;
            for (H5PluginConfig config : webViewMap.values()) {
                top = config;
            }
            return top;
        }
    }

    /** The page with this URL and plugin id, or null. */
    public H5PluginConfig getH5PluginConfig(String url, int id) {
        synchronized (webViewMap) {
            for (H5PluginConfig config : webViewMap.values()) {
                if (config.id == id && TextUtils.equals(config.url, url)) {
                    return config;
                }
            }
        }
        return null;
    }

    public void setLectureAreaListener(IGetLectureAreaListener listener) {
        lectureAreaListener = listener;
    }

    public void setShowH5PluginCurStatus(H5PluginStatusListener listener) {
        statusListener = listener;
    }

    public void setOnListenNoneH5Pages(OnListenNoneH5Pages listener) {
        noneListener = listener;
    }

    public void setHideH5PluginListener(OnHideH5PluginListener listener) {
        hideListener = listener;
    }

    /** Page URLs are rewritten by the map's entries (old part to new part) while enabled. */
    public void needReplacePreMd5(boolean enabled, HashMap<String, String> map) {
        replaceEnabled = enabled;
        replaceMap = map == null ? new HashMap<>() : new HashMap<>(map);
    }

    /** Runs an operation given as signal text. */
    public void optPlugin(String json) {
        optPlugin(H5ParseDataHelper.parseH5Data(json));
    }

    /** Runs an operation a long-connection signal carries. */
    public void optPlugin(int signNo, long msgId, String json) {
        H5PluginData data = H5ParseDataHelper.parseH5Data(json);
        if (data != null) {
            data.signo = signNo;
            data.msgId = msgId;
        }
        optPlugin(data);
    }

    public void optPlugin(H5PluginData data) {
        if (data == null) {
            return;
        }
        switch (data.opType) {
            case H5PluginData.OP_SHOW:
                show(data);
                break;
            case H5PluginData.OP_HIDE:
                hide(data.pid);
                break;
            default:
                sendData(data);
                break;
        }
    }

    /** Shows a page from a complete signal text, whatever operation it names. */
    public void showByWholeConstructor(String json) {
        H5PluginData data = H5ParseDataHelper.parseH5Data(json);
        if (data != null) {
            show(data);
        }
    }

    /** Opens the page (or, when it is already open, brings it up and hands it the new data). */
    public void show(H5PluginData data) {
        if (data == null || TextUtils.isEmpty(data.url)) {
            if (statusListener != null) {
                statusListener.onErrorBeforeShow(data == null ? null : data.url, "no url");
            }
            return;
        }
        H5PluginConfig existing = getH5PluginConfig(data.url, data.pid);
        if (existing != null) {
            existing.lcsModel = data;
            webViewMap.remove(makeKey(existing.url, existing.id));
            webViewMap.put(makeKey(existing.url, existing.id), existing);
            existing.webView.bringToFront();
            sendData(data);
            return;
        }
        ViewGroup parent = parentFor(data);
        if (parent == null || activity == null || activity.isFinishing()) {
            if (statusListener != null) {
                statusListener.onErrorBeforeShow(data.url, "no parent");
            }
            return;
        }
        H5PluginConfig config = new H5PluginConfig();
        config.activity = activity;
        config.url = data.url;
        config.id = data.pid;
        config.lcsModel = data;
        config.contentView = parent;
        config.webView = new CacheHybridWebView(activity);
        config.webView.setBackgroundColor(0);
        config.webView.setPageStatusListener(new PageStatusListener() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                config.onPageFinished = true;
                if (config.lcsModel != null && config.lcsModel.data != null) {
                    config.webView.callNativeCallback(config.lcsModel.data);
                }
                if (statusListener != null) {
                    statusListener.onShowSuccess(config);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                LOGGER.e("show", "page error " + errorCode + " " + description + " " + failingUrl);
                if (statusListener != null) {
                    statusListener.onShowError(config, config.url, description, failingUrl, errorCode);
                }
                if (interceptError) {
                    handler.post(() -> hide(config));
                }
            }
        });
        config.webView.addActionListener((HybridWebView.ActionListener) (action, params, callback) -> {
            WebAction webAction = HybridActionManager.getInstance().getWebAction(config.webView, action);
            if (webAction != null) {
                config.webView.putAction(webAction);
                try {
                    webAction.onAction(activity, params, callback);
                } catch (JSONException e) {
                    config.webView.removeAction(webAction);
                }
            }
        });
        parent.addView(config.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webViewMap.put(makeKey(config.url, config.id), config);
        if (statusListener != null) {
            statusListener.onShowing(config);
        }
        config.webView.loadUrl(UrlBuilder.build(replaced(data.url)));
    }

    /** Hands the page its data; a page told {"close":1} is closed. */
    private void sendData(H5PluginData data) {
        H5PluginConfig config = findByPid(data.pid, data.url);
        if (config == null) {
            return;
        }
        config.lcsModel = data;
        if (data.data != null) {
            try {
                if (new JSONObject(data.data).optInt("close") == 1) {
                    hide(config);
                    return;
                }
            } catch (JSONException ignored) {
                // not an object: handed to the page as it is
            }
            if (config.onPageFinished) {
                config.webView.callNativeCallback(data.data);
            }
        }
    }

    /** Opens the page at this address (plugin 0). */
    public void show(String url) {
        show(url, 0);
    }

    /** Opens the page at this address as plugin pid, with no data (debug panel). */
    public void show(String url, int pid) {
        H5PluginData data = new H5PluginData();
        data.opType = H5PluginData.OP_SHOW;
        data.url = url;
        data.pid = pid;
        show(data);
    }

    /**
     * Opens the page at this address as plugin pid with its data, at the given layout level;
     * {@code fullScreen} lays it over the whole screen rather than the live area.
     */
    public void show(String url, int pid, int level, org.json.JSONObject data, boolean fullScreen) {
        H5PluginData pluginData = new H5PluginData();
        pluginData.opType = H5PluginData.OP_SHOW;
        pluginData.url = url;
        pluginData.pid = pid;
        pluginData.data = data == null ? null : data.toString();
        pluginData.layoutData.level = level;
        pluginData.layoutData.fullScreen = fullScreen;
        show(pluginData);
    }

    /** Closes the page at this address shown as plugin pid. */
    public void hide(String url, int pid) {
        H5PluginConfig config = getH5PluginConfig(url, pid);
        if (config != null) {
            hide(config);
        }
    }

    /** Closes the pages with this plugin id. */
    public void hide(int pid) {
        for (H5PluginConfig config : snapshot()) {
            if (config.id == pid) {
                hide(config);
            }
        }
    }

    public void hideAll() {
        for (H5PluginConfig config : snapshot()) {
            hide(config);
        }
    }

    /** After the delay, closes the pages whose URL is in the map (URL to plugin id). */
    public void hideDelay(Map<String, Integer> urls, int delayMs) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Map<String, Integer> copy = new HashMap<>(urls);
        handler.postDelayed(() -> {
            for (H5PluginConfig config : snapshot()) {
                if (copy.containsKey(config.url)) {
                    hide(config);
                }
            }
        }, delayMs);
    }

    /** After the delay, closes the pages showing now (not those opened meanwhile). */
    public void hideAllDelay() {
        List<H5PluginConfig> showing = snapshot();
        handler.postDelayed(() -> {
            for (H5PluginConfig config : showing) {
                if (webViewMap.get(makeKey(config.url, config.id)) == config) {
                    hide(config);
                }
            }
        }, HIDE_ALL_DELAY_MS);
    }

    private void hide(H5PluginConfig config) {
        if (webViewMap.remove(makeKey(config.url, config.id)) == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) config.webView.getParent();
        if (parent != null) {
            parent.removeView(config.webView);
        }
        config.webView.release();
        if (hideListener != null) {
            hideListener.onHided(config);
        }
        if (webViewMap.isEmpty() && noneListener != null) {
            noneListener.notifyNothing();
        }
    }

    /** Sends a key press to the page on top. */
    public void onKeyButton(int keyCode) {
        H5PluginConfig top = getTopShowWebInfo();
        if (top != null && top.onPageFinished) {
            top.webView.callNativeCallback("{\"action\":\"keyButton\",\"keyCode\":" + keyCode + "}");
        }
    }

    public void onStart() {
    }

    public void onResume(boolean fromBackground) {
        for (H5PluginConfig config : snapshot()) {
            config.webView.onResume();
            if (fromBackground) {
                config.onBackgroundShowing = false;
            }
        }
    }

    public void onPause(boolean toBackground) {
        for (H5PluginConfig config : snapshot()) {
            config.webView.onPause();
            if (toBackground) {
                config.onBackgroundShowing = true;
            }
        }
    }

    public void onStop(boolean toBackground) {
        onPause(toBackground);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (H5PluginConfig config : snapshot()) {
            config.webView.handleOnActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        release();
    }

    /** Closes every page and drops the listeners. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        noneListener = null;
        hideAll();
        lectureAreaListener = null;
        statusListener = null;
        hideListener = null;
    }

    private ViewGroup parentFor(H5PluginData data) {
        ViewGroup parent = null;
        if (lectureAreaListener != null) {
            parent = lectureAreaListener.getCustomParent(data.pid);
            if (parent == null && !data.layoutData.fullScreen) {
                parent = lectureAreaListener.getLectureArea();
            }
        }
        if (parent == null && activity != null) {
            parent = activity.findViewById(android.R.id.content);
        }
        return parent;
    }

    private H5PluginConfig findByPid(int pid, String url) {
        H5PluginConfig byPid = null;
        for (H5PluginConfig config : snapshot()) {
            if (config.id == pid) {
                if (url == null || TextUtils.equals(url, config.url)) {
                    return config;
                }
                byPid = config;
            }
        }
        return byPid;
    }

    private String replaced(String url) {
        if (!replaceEnabled) {
            return url;
        }
        for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && url.contains(entry.getKey())) {
                return url.replace(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return url;
    }

    private List<H5PluginConfig> snapshot() {
        synchronized (webViewMap) {
            return new ArrayList<>(webViewMap.values());
        }
    }
}
