/*
 * Reports network traffic for the app's own uid to the web page. When "isFirstEnter" is 1, it
 * replies with a random "totalRxBytes" between "minRxBytes" and "maxRxBytes" (defaults 200 and
 * 400) and a fixed "timeInterval" of 1000. On any other call, the TrafficSample from
 * TrafficMonitor writes its own fields into the reply.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.highschool.aisdk.model.TrafficSample;
import com.dradenor.highschool.aisdk.util.RandomUtils;
import com.dradenor.highschool.aisdk.util.TrafficMonitor;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_NetworkSpeed")
public class NetworkSpeedAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取总的网速
     */
    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29705, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any value other than 1 takes the sample path, including a missing key, which defaults to
        // 0.
        int isFirstEnter = params.optInt("isFirstEnter", 0);
        // The sample is taken on every call, including first-enter calls whose reply ignores it.
        TrafficSample ts = TrafficMonitor.sample(context.getApplicationInfo().uid);
        JSONObject jSONObject = new JSONObject();
        if (isFirstEnter == 1) {
            int initSpeed = RandomUtils.randomInRange(params.optInt("minRxBytes", 200),
                    params.optInt("maxRxBytes", 400));
            jSONObject.put("totalRxBytes", initSpeed);
            jSONObject.put("timeInterval", 1000);
        } else {
            ts.fillJson(jSONObject);
        }
        callback.call(jSONObject);
    }
}
