/*
 * Tells the web page whether a window flag, given as a hex string, is currently set on the
 * Activity's window. The reply's "result" is 1 when set, 0 when clear, or -1 when
 * WindowFlagChecker rejects the flag.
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

@FeAction(name = "AI_checkWindowFlags")
public class CheckWindowFlagsAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // The body is skipped when a Robust patch for this method handles the call.
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29698, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        int flag = RandomUtils.parseHex(params.optString("flags"));
        JSONObject jSONObject = new JSONObject();
        boolean supported = WindowFlagChecker.isFlagSupported(flag);

        if (supported) {
            // Any overlap counts as on. For a mask of 0x81 and window flags 0x80, the AND is 0x80,
            // which is non-zero, so the result is 1.
            boolean on = (context.getWindow().getAttributes().flags & flag) != 0;
            jSONObject.put("result", on ? 1 : 0);
        } else {
            jSONObject.put("result", -1);
        }
        callback.call(jSONObject);

    }
}
