/*
 * Forwards a web request for the dictation start animation to the OralQuestionService. It reads
 * clerk and voicePath from the params, each an empty string when missing. It hands them, together
 * with the page's callback, to sendCommandWithCallback, which then decides when the page is
 * answered.
 */
package com.dradenor.yike.mvp.plugin.oralquestion.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView.WebViewCallback;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.log.Logger;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.oralquestion.service.OralQuestionService;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "dictateBeginShowAnimate")
public class MvpOralDictateBeginShowAnimate extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 45372, new Class[]{Activity.class, JSONObject.class, WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.log("dictateBeginShowAnimate params [ " + params + " ] ");
        String clerk = params.optString("clerk");
        String voicePath = params.optString("voicePath");
        OralQuestionService oralQuestionService =
                ServiceLocator.getInstance().getService(OralQuestionService.class);
        // Without a registered service the request is dropped and the callback is not invoked.
        if (oralQuestionService != null) {
            oralQuestionService.sendCommandWithCallback(clerk, voicePath, callback);
        }
    }
}
