/*
 * Stores the page's "value" under its "key" in KeyValueStore, to be read back by the
 * GetLocalStorage action; nothing is sent back through the callback.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "PutLocalStorage")
public class PPTPutLocalStorageWebAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 37473, new Class[]{
                Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // Logs before the key check, so a call with an empty key is still logged but not stored.
        Logger.log("ppt PutLocalStorage params [ " + params + " ] ");
        String key = params.optString("key");
        // optString gives "" for a missing value, so a call with only a key stores "" under that
        // key.
        String value = params.optString("value");
        if (!TextUtils.isEmpty(key)) {
            KeyValueStore.put(key, value);
        }
    }
}
