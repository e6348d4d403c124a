/*
 * Handles AI_ChangeScreenBrightness, where the request's "type" chooses this window's brightness
 * (0) or the system-wide setting (1). Any other type is answered as unsupported. Every outcome
 * goes through handleResult, which replies with a status code and a brightness value. A system
 * change first checks the brightness mode and only writes a 0..255 value when the mode is neither
 * -1 nor 1.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.highschool.aisdk.util.MathUtils;
import com.dradenor.highschool.aisdk.util.brightness.BrightnessSettings;
import com.dradenor.highschool.aisdk.util.brightness.ScreenBrightness;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_ChangeScreenBrightness")
public class SetScreenBrightnessAction extends WebAction {
    /**
     * Values accepted in the request's "type" field.
     */
    private static final int CHANGE_APP_SCREEN_BRIGHTNESS = 0;
    private static final int CHANGE_SYSTEM_SCREEN_BRIGHTNESS = 1;
    /**
     * Status codes sent as "result". The code below uses the literal numbers, so these names are
     * the key to reading -1, 1, 2, 0 and -2 in onAction and handleChangeSystemScreenBrightness.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_FINISHED = 1;
    private static final int STATE_NOT_SUPPORT = 2;
    private static final int STATE_NO_PERMISSION = 0;
    private static final int STATE_RETRY = -2;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 29723, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        int optInt = jSONObject.optInt("type", 0);
        // Without "value" the current brightness is used, so the call reapplies the present level.
        float optDouble = (float) jSONObject.optDouble("value", (double) ScreenBrightness.getScreenBrightness(activity));
        if (optInt == 0) {
            // Status is always 1 here, and the reply's value is whatever setScreenBrightness
            // returns.
            handleResult(1, ScreenBrightness.setScreenBrightness(activity, optDouble), webViewCallback);
        } else if (optInt != 1) {
            // Unsupported types change nothing and report the current brightness with status 2.
            handleResult(2, ScreenBrightness.getScreenBrightness(activity), webViewCallback);
        } else {
            handleChangeSystemScreenBrightness(activity, optDouble, webViewCallback);
        }
    }

    private void handleChangeSystemScreenBrightness(Activity activity, float f, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, new Float(f), webViewCallback}, this, changeQuickRedirect, false, 29724, new Class[]{Activity.class, Float.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        int screenBrightnessMode = BrightnessSettings.getScreenBrightnessMode(activity);
        // Mode -1 is answered with -2 (STATE_RETRY) and mode 1 with -1 (STATE_ERROR). In both
        // cases nothing is written and the current brightness is returned.
        if (screenBrightnessMode == -1) {
            handleResult(-2, ScreenBrightness.getScreenBrightness(activity), webViewCallback);
        } else if (screenBrightnessMode == 1) {
            handleResult(-1, ScreenBrightness.getScreenBrightness(activity), webViewCallback);
        } else {
            try {
                // System brightness is set on a 0..255 scale
                int scaleToInt = MathUtils.scaleToInt(f, 255);
                // On success the reply value is recomputed from the stored integer, so it reflects
                // the 0..255 step that was written rather than the requested float.
                if (BrightnessSettings.setScreenBrightness(activity, scaleToInt)) {
                    handleResult(1, MathUtils.ratio(scaleToInt, 255), webViewCallback);
                } else {
                    handleResult(-2, ScreenBrightness.getScreenBrightness(activity), webViewCallback);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception from scaling or writing maps to status 0, the STATE_NO_PERMISSION
                // code, along with the current brightness.
                handleResult(0, ScreenBrightness.getScreenBrightness(activity), webViewCallback);
            }
        }
    }

    /**
     * Builds {"result": i, "value": f}. The float is widened to double because JSONObject.put has
     * no float overload.
     */
    private void handleResult(int i, float f, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Float(f), webViewCallback}, this, changeQuickRedirect, false, 29725, new Class[]{Integer.TYPE, Float.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("result", i);
        jSONObject.put("value", (double) f);
        webViewCallback.call(jSONObject);
    }
}
