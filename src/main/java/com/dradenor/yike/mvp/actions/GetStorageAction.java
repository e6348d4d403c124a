/*
 * Reads one value from KeyValueStore for the front end's "getStorageValueEx" call and replies with
 * a single-entry JSON object keyed by the requested key. A stored null becomes an empty string, so
 * the reply always contains the key: {"key":"theme"} with nothing stored returns {"theme":""}.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "getStorageValueEx")
public class GetStorageAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        String key = jsonObject.optString("key");
        String value = KeyValueStore.getString(key);
        if (value == null) {
            value = "";
        }
        JSONObject jsonObjectCallback = new JSONObject();
        jsonObjectCallback.put(key, value);
        ComponentLogger.error("getStorageValue", jsonObject.toString() + ", return = " + jsonObjectCallback.toString());
        webViewCallback.call(jsonObjectCallback);
    }
}
