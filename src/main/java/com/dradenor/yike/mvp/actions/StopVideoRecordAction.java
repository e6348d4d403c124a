/*
 * Handles the stopVideoRecord request. It parses the page's JSON into a StopVideoRecordBean and
 * forwards its request, needUpload and unit fields to the SpeakAloneApi service, which it finds
 * through ServiceLocator. Nothing is sent back through webViewCallback. The call ends quietly when
 * the activity or the JSON is null, when the bean cannot be built, or when no service is
 * registered.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.StopVideoRecordBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.dot.util.DotHelper;
import com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi;

import org.json.JSONException;
import org.json.JSONObject;

@com.dradenor.annotation.FeAction(name = "stopVideoRecord")
public class StopVideoRecordAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37500, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || jsonObject == null) {
            return;
        }
        // The JSONObject is turned back into text so that DotHelper can map it onto the bean's
        // fields.
        StopVideoRecordBean stopVideoRecordBean = DotHelper.fromJson(jsonObject.toString(), StopVideoRecordBean.class);
        SpeakAloneApi api = ServiceLocator.getInstance().getService(SpeakAloneApi.class);
        // Both the service and the parsed bean must exist, otherwise no event is reported.
        if (api != null && stopVideoRecordBean != null) {
            api.reportEvent(stopVideoRecordBean.request, stopVideoRecordBean.needUpload, stopVideoRecordBean.unit);
        }
    }
}
