package com.baidu.homework.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A native action a web page calls by name (the name comes from the action's registration, e.g.
 * its {@code @FeAction}). {@link #onAction} gets the page's parameters and a callback that
 * answers the page. An action that starts another activity for a result sets
 * {@link #isNeedOnActiviyResult}; its host then hands it the result through
 * {@link #onActivityResult}.
 */
public abstract class WebAction {
    private static final AtomicInteger nextRequestCode = new AtomicInteger(0x3000);

    /** Whether the host must pass the next activity result to this action. */
    public boolean isNeedOnActiviyResult;

    public abstract void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback)
            throws JSONException;

    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
    }

    /** A request code no other action uses, for startActivityForResult. */
    public static int generateRequestCode() {
        return nextRequestCode.getAndIncrement();
    }
}
