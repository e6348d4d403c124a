/*
 * Routes each page action call to a WebAction looked up by name and runs it with the Activity
 * behind the calling web view. A JSONException from the action goes back to the page as an error
 * result. Actions that set isNeedOnActiviyResult are kept in a list, replacing any kept action of
 * the same class, and onActivityResult forwards each result to every kept action.
 */
package com.syronix.page.listener;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.baidu.homework.activity.web.WebActionRegistry;
import com.baidu.homework.activity.web.actions.DefaultAction;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.export.BaseHybridConfig;
import com.syronix.export.ExportCenter;
import com.syronix.widget.CacheHybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a page's action calls to the web actions by name: the app's hybrid configuration is asked
 * first, then the action registry; a name nobody answers gets the default action. The last action
 * of each kind that waits for activity results gets them.
 */
public class DefaultWebViewCallback implements CacheHybridWebView.WebViewCallback {
    /**
     * Copy-on-write, so the loops below can remove entries while iterating without a
     * ConcurrentModificationException; onAction keeps at most one entry per action class.
     */
    private final List<WebAction> waiting = new CopyOnWriteArrayList<>();

    @Override
    public void onAction(String action, JSONObject params, HybridWebView.WebViewCallback callback) {
        WebAction webAction = findAction(action);
        // Unwraps the web view's context to its Activity; the activity is null when there is no
        // callback or web view, and the action still runs with null.
        Activity activity = callback == null || callback.getWebview() == null ? null
                : activityOf(callback.getWebview().getContext());
        try {
            // A null params becomes an empty JSONObject before it reaches the action.
            webAction.onAction(activity, params == null ? new JSONObject() : params, callback);
        } catch (JSONException e) {
            // On a JSONException the page gets {errNo: -1, errstr: message} if there is a
            // callback, and the action is not kept for activity results.
            if (callback != null) {
                callback.call(errorResult(e));
            }
            return;
        }
        if (webAction.isNeedOnActiviyResult) {
            // Compares exact classes with getClass, so a subclass counts as a different kind; a
            // later action of the same class replaces the earlier one.
            for (WebAction earlier : waiting) {
                if (earlier.getClass() == webAction.getClass()) {
                    waiting.remove(earlier);
                }
            }
            waiting.add(webAction);
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        // Every kept action gets every result whatever the requestCode, so each action has to
        // filter by code itself; nothing is removed from the list here.
        for (WebAction action : waiting) {
            action.onActivityResult(activity, webView, requestCode, resultCode, data);
        }
    }

    /** The action answering name; never null. */
    public static WebAction findAction(String name) {
        // Lookup order: the app's hybrid config from ExportCenter, skipped when absent, then
        // WebActionRegistry, then a new DefaultAction, so the result is never null.
        BaseHybridConfig config = ExportCenter.getInstance().getConfig();
        WebAction action = config != null ? config.getWebAction(name) : null;
        if (action == null) {
            action = WebActionRegistry.getAction(name);
        }
        return action != null ? action : new DefaultAction();
    }

    private static Activity activityOf(Context context) {
        Context c = context;
        // Steps through ContextWrapper layers until one is an Activity; an application context
        // unwraps to a base that is not a wrapper, so the walk ends with null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static JSONObject errorResult(Exception e) {
        JSONObject result = new JSONObject();
        try {
            result.put("errNo", -1);
            // String.valueOf turns a null message into the text "null" instead of dropping the
            // key.
            result.put("errstr", String.valueOf(e.getMessage()));
        } catch (JSONException ignored) {
            // plain values
        }
        return result;
    }
}
