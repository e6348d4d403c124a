/*
 * Receives stat events from the web page and logs them. onAction reads the event name and action
 * string and flattens the optional params object into alternating key and value strings. It sends
 * them through EventTracker.onEvent, or through onNlogStatEventFE when params carries actionType
 * 1. onNlogStatEventFE puts those strings ahead of the common params and logs them with
 * ActionLogger, in a mode derived from the action string. An event named N9_0_1 also sets a
 * preference flag from 0 to 1.
 */
package com.baidu.homework.action;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.event.EventTracker;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.stat.helper.UpdateHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "liveStatSendData")
public class LiveStatSendDataAction extends WebAction {
    String INPUT_ACTION = "act";

    String INPUT_DATA = "params";

    String INPUT_LASTFROM = "lastfrom";

    String INPUT_NAME = "name";

    String INPUT_ORIFROM = "orifrom";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Can also be called directly with varargs. A null or empty params array logs only the common
     * params.
     */
    public static void onNlogStatEventFE(String eventName, String action, String... params) {
        if (PatchProxy.proxy(new Object[] { eventName, action, params }, null, changeQuickRedirect, true, 38, new Class[] { String.class, String.class, String[].class }, Void.TYPE).isSupported)
            return;
        try {
            String[] commonParams = EventTracker.getCommonParams();
            UpdateHelper.Mode mode = UpdateHelper.Mode.getType(action);
            if (params != null && params.length != 0) {
                // Example: params [a, 1] with common params [c, 2] give [a, 1, c, 2], with the
                // page's params first and the common ones after.
                String[] arrayOfString = new String[commonParams.length + params.length];
                System.arraycopy(params, 0, arrayOfString, 0, params.length);
                System.arraycopy(commonParams, 0, arrayOfString, params.length, commonParams.length);
                ActionLogger.log(eventName, mode, arrayOfString);
            } else {
                ActionLogger.log(eventName, mode, commonParams);
            }
        } catch (Exception exception) {}
    }

    @Override
    public void onAction(Activity paramActivity, JSONObject paramJSONObject, HybridWebView.WebViewCallback paramWebViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[] { paramActivity, paramJSONObject, paramWebViewCallback }, this, changeQuickRedirect, false, 37, new Class[] { Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class }, Void.TYPE).isSupported)
            return;
        String name = paramJSONObject.optString(this.INPUT_NAME);
        String action = paramJSONObject.optString(this.INPUT_ACTION);
        Log.e("action", name);
        // An empty or missing name ends the call with nothing logged.
        if (!TextUtils.isEmpty(name)) {
            // The flag changes only while it still reads 0, so later N9_0_1 events leave it at 1.
            if (name.equals("N9_0_1"))
                if (LivePreferenceUtils.getInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG) == 0)
                    LivePreferenceUtils.putInt(LiveCommonPreference.KEY_LIVE_EVLUEATE_DIALOG, 1);
            // The request object is replaced by its params object, so actionType below is looked
            // up inside params, not at the top level.
            paramJSONObject = paramJSONObject.optJSONObject(this.INPUT_DATA);
            if (paramJSONObject == null) {
                EventTracker.onEvent(name, new String[0]);
            } else {
                ArrayList<String> arrayList = new ArrayList<>();
                Iterator<String> iterator = paramJSONObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // optString renders non-string values as text, so a numeric value 2 is kept as
                    // "2".
                    String value = paramJSONObject.optString(key);
                    if (key != null && value != null) {
                        arrayList.add(key);
                        arrayList.add(value);
                    }
                }
                // Example: {"a":"x","b":2} becomes [a, x, b, 2], in the object's key iteration
                // order.
                String[] params = arrayList.toArray(new String[arrayList.size()]);
                // The actionType entry is itself included in params, so it is logged along with
                // the other pairs.
                if (paramJSONObject.has("actionType") && paramJSONObject.optInt("actionType") == 1) {
                    onNlogStatEventFE(name, action, params);
                } else {
                    EventTracker.onEvent(name, params);
                }
            }
        }
    }
}
