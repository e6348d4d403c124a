/*
 * Forwards data submitted by Cocos to the front end. The whole incoming JSON object is passed as a
 * string to the page's exerciseBookSubmitCallback function through the hosting activity. The web
 * callback itself is not used.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.preclass.PreLiveCacheHybridActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exercise Book
 * action:exerciseBookCocosSubmitData
 * cocos 提交的数据，需要转发给fe
 */
@FeAction(name = "exerciseBookCocosSubmitData")
public class ExerciseBookCocosSubmitDataAction extends WebAction {
    private static final String TAG = "exerciseBookCocosSubmitData";
    /**
     * Names the JavaScript function that receives Cocos submissions; the call below passes the
     * same text as a literal, so the two must change together.
     */
    public static final String FE_CALLBACK_FUN = "exerciseBookSubmitCallback";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 38920, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null payload or activity means nothing is forwarded.
        if (!(jSONObject == null || activity == null)) {
            // Forwarding only happens inside PreLiveCacheHybridActivity; in any other activity the
            // submitted data is dropped without notice.
            if ((activity instanceof PreLiveCacheHybridActivity)) {
                ((PreLiveCacheHybridActivity) activity).callJavaScript("exerciseBookSubmitCallback", jSONObject.toString());
            }
        }
    }
}
