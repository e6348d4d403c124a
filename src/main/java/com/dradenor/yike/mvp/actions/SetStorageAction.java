/*
 * Saves one string pair sent by the page into the app's KeyValueStore after logging the raw JSON,
 * and sends no reply to the callback.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "setStorageValueEx")
public class SetStorageAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsObject, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsObject, callback}, this, changeQuickRedirect, false, 37477, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The full payload is logged at error level before any field is read, so every call leaves
        // a trace even if the put that follows fails.
        ComponentLogger.error("setStorageValue", "" + jsObject.toString());
        // Missing fields are not rejected: optString turns them into empty strings, and the put on
        // the next lines still runs.
        String key = jsObject.optString("key");
        String value = jsObject.optString("value");
        KeyValueStore.put(key, value);
    }
}
