/*
 * Handles the updatePreviewFrame request by converting the page's JSON into a
 * StartPreviewAndUpBean and passing it to SpeakAloneApi.submitResult. The service is looked up
 * through ServiceLocator on each call, and the page gets no reply.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.StartPreviewAndUpBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.dot.util.DotHelper;
import com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "updatePreviewFrame")
public class UpdatePreviewFrameAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37501, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null activity or payload ends the action before any parsing.
        if (activity == null || jsonObject == null) {
            return;
        }
        StartPreviewAndUpBean startPreviewAndUpBean = DotHelper.fromJson(jsonObject.toString(), StartPreviewAndUpBean.class);
        SpeakAloneApi api = ServiceLocator.getInstance().getService(SpeakAloneApi.class);
        // Only the service is checked for null here; whatever DotHelper.fromJson returns, null
        // included, is passed on unchanged.
        if (api != null) {
            api.submitResult(startPreviewAndUpBean);
        }
    }
}
