/*
 * Turns the page's startPreviewAndUp JSON into a StartPreviewAndUpBean, hands it to the
 * SpeakAloneApi service from the ServiceLocator, and replies with status 1.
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

@FeAction(name = "startPreviewAndUp")
public class StartPreviewAndUpAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsObject, HybridWebView.WebViewCallback callback)
            throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsObject, callback}, this, changeQuickRedirect, false, 37485,
                    new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class},
                    Void.TYPE).isSupported) {
            return;
        }
        // A null activity or payload returns with no reply, so the page's callback is never called
        // in that case.
        if (activity == null || jsObject == null) {
            return;
        }
        // The payload is serialized back to a string so DotHelper can map it onto the bean's
        // fields.
        StartPreviewAndUpBean bean = DotHelper.fromJson(jsObject.toString(), StartPreviewAndUpBean.class);
        SpeakAloneApi speakAloneApi =
                    ServiceLocator.getInstance().getService(SpeakAloneApi.class);
        // If no SpeakAloneApi is registered, the session is not started, yet the reply below still
        // reports status 1.
        if (speakAloneApi != null) {
            speakAloneApi.startSession(bean);
        }
        JSONObject result = new JSONObject();
        result.put("status", 1);
        callback.call(result);
    }

}
