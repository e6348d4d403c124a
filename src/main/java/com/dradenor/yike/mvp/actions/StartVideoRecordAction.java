/*
 * Maps the page's startVideoRecord JSON onto a StartVideoRecordBean and reports its file type and
 * time limits to the SpeakAloneApi service; unlike startPreviewAndUp, it sends no reply to the
 * callback.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.StartVideoRecordBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.dot.util.DotHelper;
import com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "startVideoRecord")
public class StartVideoRecordAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsObject, HybridWebView.WebViewCallback callback)
            throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsObject, callback}, this, changeQuickRedirect, false, 37495,
                    new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class},
                    Void.TYPE).isSupported) {
            return;
        }
        // A null activity or payload ends the call before any parsing.
        if (activity == null || jsObject == null) {
            return;
        }
        StartVideoRecordBean bean = DotHelper.fromJson(jsObject.toString(), StartVideoRecordBean.class);
        SpeakAloneApi speakAloneApi =
                    ServiceLocator.getInstance().getService(SpeakAloneApi.class);
        // Both the service and the parsed bean must be non-null; otherwise the event is dropped
        // without any notice to the page.
        if (speakAloneApi != null && bean != null) {
            // Only filetype, maxTime and minTime are read from the bean; any other payload fields
            // are ignored here.
            speakAloneApi.reportEvent(bean.filetype, bean.maxTime, bean.minTime);
        }
    }
}
