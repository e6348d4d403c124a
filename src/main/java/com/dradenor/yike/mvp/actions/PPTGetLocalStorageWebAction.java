/*
 * Answers the page's "GetLocalStorage" action by looking up the params' "key" in KeyValueStore and
 * passing the stored string to the callback; PutLocalStorage writes the same store.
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

@FeAction(name = "GetLocalStorage")
public class PPTGetLocalStorageWebAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 37470, new Class[]{
                Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // rel stays "" when the key is missing or empty. In that case no callback is made and the
        // page gets no reply, though the log line still runs.
        String rel = "";
        String key = params.optString("key");
        if (!TextUtils.isEmpty(key)) {
            rel = KeyValueStore.get(key);
            // The value is passed on as is, whatever KeyValueStore.get returns for a key that was
            // never stored.
            callback.call(rel);
        }
        Logger.log("ppt GetLocalStorage params [ " + params + " ] content [ " + rel + " ]");
    }
}
