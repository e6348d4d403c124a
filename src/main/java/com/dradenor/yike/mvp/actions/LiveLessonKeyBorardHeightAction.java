/*
 * Applies the page's "liveKeyBoardHideHeight" settings to the KeyboardHeightHelper of the calling
 * web view, creating that helper on first use.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.helper.KeyboardHeightHelper;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveKeyBoardHideHeight")
public class LiveLessonKeyBorardHeightAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 37351, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LegacyLogger.logError("LiveLessonKeyBorardHeightAction params: " + jSONObject);
        // The callback's web view is cast to CacheHybridWebView; a null view ends the action
        // without any change.
        CacheHybridWebView cacheHybridWebView = (CacheHybridWebView) webViewCallback.getWebview();
        if (cacheHybridWebView == null) {
            return;
        }
        // one helper per web view, cached in a view tag
        KeyboardHeightHelper keyboardHeightHelper = (KeyboardHeightHelper) cacheHybridWebView.getTag(R.id.activity_live_lesson);
        if (keyboardHeightHelper == null) {
            keyboardHeightHelper = new KeyboardHeightHelper(activity, cacheHybridWebView);
            cacheHybridWebView.setTag(R.id.activity_live_lesson, keyboardHeightHelper);
        }
        // cover_height falls back to 0 when absent, so every call sets it; adjust changes only
        // when the key is present, and getBoolean throws JSONException out of onAction for a
        // non-boolean value such as 5.
        keyboardHeightHelper.setCoverHeight(jSONObject.optInt("cover_height"));
        if (jSONObject.has("adjust")) {
            keyboardHeightHelper.setAdjust(jSONObject.getBoolean("adjust"));
        }
    }
}
