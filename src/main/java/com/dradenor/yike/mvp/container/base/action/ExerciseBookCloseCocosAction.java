/*
 * Handles exerciseBookCloseCocos by destroying the Cocos container held by the callback2
 * ContainerManager and then resetting PreDownManager. The web callback is never answered.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.container.callback2.ContainerManager;
import com.dradenor.yike.mvp.resourcedown.callback.PreDownManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exercise Book
 * action:exerciseBookCloseCocos
 */
@FeAction(name = "exerciseBookCloseCocos")
public class ExerciseBookCloseCocosAction extends WebAction {

    private static final String TAG = "exerciseBookCloseCocos";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 38918, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both the payload and the activity must be non-null even though neither is read; if
        // either is null, the call does nothing.
        if (!(jSONObject == null || activity == null)) {
            // The container is torn down before the download manager's state is reset.
            ContainerManager.getInstance().destroy();
            PreDownManager.getInstance().reset();

        }
    }
}
