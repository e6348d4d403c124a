/*
 * Handles the "aiLoading" front-end action by passing the page's loading status to
 * SizeAwareService.
 */
package com.dradenor.course_ai.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.course_ai.service.SizeAwareService;

import org.json.JSONObject;

@FeAction(name = "aiLoading")
public final class AiLoadingAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 28502, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // After this null guard, setSize receives the fixed first argument 1 and the "status"
        // value, which is 0 when the key is missing.
        if (activity == null) {
            return;
        }
        ((SizeAwareService) ServiceLocator.getInstance().getService(SizeAwareService.class)).setSize(1, jsonObject.optInt("status"));
    }
}
