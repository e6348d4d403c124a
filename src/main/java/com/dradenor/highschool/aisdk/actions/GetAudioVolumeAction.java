/*
 * Reports the current volume of an audio stream to the web page as one float under "value".
 * MathUtils.ratio builds it from the stream's current and maximum levels, which are read through a
 * VolumeController.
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

@FeAction(name = "AI_GetDeviceVolume")
public class GetAudioVolumeAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on first use from that call's Activity, then kept for every later call on this
     * action instance.
     */
    private VolumeController mAudioManagerHelper;

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        // Skipped when a Robust patch serves the call.
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 29701, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // stream type defaults to 3 (STREAM_MUSIC)
        int type = params.optInt("streamType", 3);
        if (this.mAudioManagerHelper == null) {
            this.mAudioManagerHelper = new VolumeController(context);
        }
        // The current and maximum levels are read for the same stream, so the ratio describes that
        // one stream only.
        int vol = this.mAudioManagerHelper.getVolume(type);
        int max = this.mAudioManagerHelper.getMaxVolume(type);
        float result = MathUtils.ratio(vol, max);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("value", result);

        callback.call(jSONObject);

    }
}
