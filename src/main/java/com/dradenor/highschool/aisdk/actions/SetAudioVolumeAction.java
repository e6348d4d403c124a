/*
 * Handles AI_ChangeDeviceVolume by setting the volume of one audio stream from a 0..1 fraction and
 * replying with the fraction actually applied. The fraction is turned into the stream's integer
 * steps with MathUtils.scaleToInt and back with MathUtils.ratio, using the maximum that
 * VolumeController reports.
 */
package com.dradenor.highschool.aisdk.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.highschool.aisdk.util.MathUtils;
import com.dradenor.highschool.aisdk.util.VolumeController;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "AI_ChangeDeviceVolume")
public class SetAudioVolumeAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily on the first call and then reused, so it stays bound to the Activity passed
     * that first time.
     */
    private VolumeController volumeController;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 29721, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        int optInt = jSONObject.optInt("streamType", 3);
        int optInt2 = jSONObject.optInt("flag", 0);
        if (this.volumeController == null) {
            this.volumeController = new VolumeController(activity);
        }
        // The current volume only builds the default for "value", so a request without it writes
        // the present level back.
        int volume = this.volumeController.getVolume(optInt);
        int maxVolume = this.volumeController.getMaxVolume(optInt);
        // "value" is a fraction of the stream's maximum volume
        float optDouble = (float) jSONObject.optDouble("value", (double) MathUtils.ratio(volume, maxVolume));
        int intValue = this.volumeController.setVolume(MathUtils.scaleToInt(optDouble, maxVolume), optInt, optInt2);
        JSONObject jSONObject2 = new JSONObject();
        // The reply comes from setVolume's return value, not the requested fraction, so the page
        // sees the level the controller reports after the change.
        jSONObject2.put("value", MathUtils.ratio(intValue, maxVolume));
        webViewCallback.call(jSONObject2);
    }
}
