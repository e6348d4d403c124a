/*
 * Answers the page's "checkVolumeLevel" call with the status of the SpeakAloneApi service, found
 * through the room's ServiceLocator, sent back as {"status": n}. When that service is not
 * registered the status stays 0, so the page receives the same answer as for a real status of 0.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.StartPreviewAndUpBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.dot.util.DotHelper;
import com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "checkVolumeLevel")
public class CheckVolumeLevelAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback returnCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, returnCallback}, this, changeQuickRedirect, false, 37270, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Either value being null ends the call with no reply to the page.
        if (activity == null || params == null) {
            return;
        }
        StartPreviewAndUpBean previewModel = DotHelper.fromJson(params.toString(), StartPreviewAndUpBean.class);
        // Default answer used when no SpeakAloneApi is registered.
        int status = 0;

        SpeakAloneApi speakAloneApi = ServiceLocator.getInstance().getService(SpeakAloneApi.class);
        if (null != speakAloneApi) {
            status = speakAloneApi.getStatus();
        }

        volumeLevelCallback(status, returnCallback);
    }

    /**
     * Wraps the status into a JSON object and hands it to the page callback. A JSONException from
     * put is printed, and the object is still sent without the key.
     */
    private void volumeLevelCallback(int status, HybridWebView.WebViewCallback returnCallback) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), returnCallback}, this, changeQuickRedirect, false, 37271, new Class[]{Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        JSONObject res = new JSONObject();
        try {
            res.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        returnCallback.call(res);
    }
}
