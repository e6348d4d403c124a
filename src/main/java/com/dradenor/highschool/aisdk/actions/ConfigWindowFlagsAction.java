/*
 * Sets or clears a window flag on the Activity at the web page's request. The flag mask is parsed
 * from the hex "flags" string and the operation is taken from "type". The reply's "result" is 1
 * after adding, 0 after clearing, -2 for any other type, and -1 when WindowFlagChecker rejects the
 * flag.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.highschool.aisdk.util.RandomUtils;
import com.dradenor.highschool.aisdk.util.WindowFlagChecker;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_configWindowFlags")
public class ConfigWindowFlagsAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29700, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing "type" becomes -1, which falls through to the -2 reply.
        int type = params.optInt("type", -1);
        int flag = RandomUtils.parseHex(params.optString("flags"));
        int resultType = type;
        JSONObject jSONObject = new JSONObject();
        // The flag check comes first, so an unsupported flag answers -1 even when the type is also
        // invalid.
        if (WindowFlagChecker.isFlagSupported(flag)) {
            if (resultType == 1) {
                context.getWindow().addFlags(flag);
                jSONObject.put("result",1);

            } else if (resultType == 0) {
                context.getWindow().clearFlags(flag);
                jSONObject.put("result",0);

            } else {
                jSONObject.put("result",-2);

            }
        } else {
            jSONObject.put("result",-1);

        }
        callback.call(jSONObject);
    }
}
