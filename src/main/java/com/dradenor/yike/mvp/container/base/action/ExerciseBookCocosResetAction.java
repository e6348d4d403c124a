/*
 * Handles exerciseBookCocosReset by asking the callback2 ContainerManager to reset its Cocos
 * container. The payload content is ignored, and no reply goes through the web callback.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.container.callback2.ContainerManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exercise Book
 * action:exerciseBookCocosReset
 * Fe 告知我方cocos重置
 */
@FeAction(name = "exerciseBookCocosReset")
public class ExerciseBookCocosResetAction extends WebAction {
    private static final String TAG = "exerciseBookCocosReset";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 38919, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null payload or activity turns the call into a no-op, even though neither value is
        // used by the reset.
        if (!(jSONObject == null || activity == null)) {
            // The reset goes through the shared singleton, so it affects whichever container that
            // manager currently holds.
            ContainerManager.getInstance().resetContainer();
        }
    }
}
