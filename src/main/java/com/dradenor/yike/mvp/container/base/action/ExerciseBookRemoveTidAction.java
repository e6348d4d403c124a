/*
 * Handles exerciseBookRemoveTid by deleting the downloaded files recorded for the tid the front
 * end names. No reply is sent through the callback.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.resourcedown.callback.PreDownManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exercise Book
 * action:exerciseBookRemoveTid
 * Fe 告知我方删除tid资源
 */
@FeAction(name = "exerciseBookRemoveTid")
public class ExerciseBookRemoveTidAction extends WebAction {

    private static final String TAG = "exerciseBookRemoveTid";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 38931, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null payload or activity means nothing is deleted.
        if (!(jSONObject == null || activity == null)) {
            // deleteTaskFiles is static, so no PreDownManager instance is fetched; a missing tid
            // key throws JSONException out of onAction.
            PreDownManager.deleteTaskFiles(jSONObject.getLong("tid"));
        }
    }
}
