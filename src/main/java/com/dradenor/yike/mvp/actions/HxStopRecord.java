/*
 * Stops the running stream evaluation and its overtime timer when the page asks. Each acting
 * branch calls stopTimer before stopStreamTest(null). It acts for an MvpHost with a payload, a
 * PlaybackHost or a PreLiveCacheHybridActivity; any other activity, including null, is ignored.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.CollectionUtils;
import com.baidu.homework.livecommon.voice2.VoiceTestManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.preclass.PreLiveCacheHybridActivity;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "HDEndRecord")
public class HxStopRecord extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // If PatchProxy reports the call as supported, nothing is stopped here.
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 37306, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("HDEndRecord", "jsonObject [ " + jSONObject + " ] ");
        if (jSONObject != null) {
            // The isChinese value is read but its result is never stored.
            jSONObject.optInt("isChinese");
        }
        // An MvpHost with a null payload lands in this branch and is stopped only if it is also
        // one of the two types below.
        if (activity == null || !(activity instanceof MvpHost) || jSONObject == null) {
            if (activity instanceof PlaybackHost) {
                CollectionUtils.getInstance().stopTimer();
                VoiceTestManager.getInstance().stopStreamTest(null);
            } else if (activity instanceof PreLiveCacheHybridActivity) {
                CollectionUtils.getInstance().stopTimer();
                VoiceTestManager.getInstance().stopStreamTest(null);
            }
        } else {
            // The timer is cleared first and the engine second, the reverse of the order
            // HxStartRecord sets them up.
            CollectionUtils.getInstance().stopTimer();
            VoiceTestManager.getInstance().stopStreamTest(null);
        }
    }
}
