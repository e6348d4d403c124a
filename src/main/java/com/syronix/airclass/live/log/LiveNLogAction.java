/*
 * Handles the liveNlog call from a hybrid web page and forwards it as a tracking event under the
 * H5 page category. The page's JSON supplies the event name and an optional params object. The
 * entries of that object are flattened into alternating key and value strings for EventTracker2.
 */
package com.syronix.airclass.live.log;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.stat.log.LpcUrlStatus;
import com.dradenor.annotation.FeAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveNlog")
public class LiveNLogAction extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject,
                         HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this,
                changeQuickRedirect, false, 17353, new Class[]{Activity.class, JSONObject.class,
                        HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing payload or an empty name ends the call without tracking anything.
        if (jsonObject == null) {
            return;
        }
        String name = jsonObject.optString("name");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        JSONObject paramsJson = jsonObject.optJSONObject("params");
        LiveEvent newEvent = new LiveEvent("H5页面打点", name);
        if (paramsJson == null) {
            EventTracker2.track(newEvent);
        } else {
            List<String> paramsList = new ArrayList<>();
            // Entries follow the JSONObject's own key order. Values that are not strings reach the
            // list in their string form through optString.
            Iterator<String> keys = paramsJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = paramsJson.optString(key);
                if (key == null || value == null) {
                    continue;
                }
                // In test mode, values that LpcUrlStatus recognizes as web-opened files are
                // dropped together with their key, so the pairs stay aligned.
                boolean isWebOpenFile = LpcUrlStatus.Companion.isWebOpenFile(value);
                // 测试模式下不上报云盘文件参数
                if (LiveContext.isTestMode() && isWebOpenFile) {
                    continue;
                }
                paramsList.add(key);
                paramsList.add(value);
            }
            // If every entry was filtered out, this still uses the array overload, with an empty
            // array.
            EventTracker2.track(newEvent, paramsList.toArray(new String[paramsList.size()]));
        }
    }

}
