/*
 * Handles the "aiMenu" front-end action, which shows or hides the AI menu. The isShow flag from
 * the page switches AiMenuService on or off. Bad input or a finishing activity is logged as an
 * error and otherwise ignored.
 */
package com.dradenor.course_ai.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.course_ai.service.menu.AiMenuService;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "aiMenu")
public class AiMenuAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 28503, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or finishing activity skips everything and falls through to the error log at the
        // end.
        if (activity != null && !activity.isFinishing()) {
            if (jsonObject == null) {
                AiMenuService.LOGGER.e("aiMenuAction", "action参数有问题");
                return;
            }
            // Only exactly 1 enables the menu; a missing key gives 0, and a value such as 2 also
            // disables it.
            int optInt = jsonObject.optInt("isShow", 0);
            AiMenuService.LOGGER.d("aiMenuAction", "aiMenu 展示：" + optInt);
            AiMenuService aiMenuService = ServiceLocator.getInstance().getService(AiMenuService.class);
            // If AiMenuService isn't registered, the request is logged but has no effect.
            if (aiMenuService != null) {
                aiMenuService.setEnabled(optInt == 1);
                return;
            }
            return;
        }
        AiMenuService.LOGGER.e("aiMenuAction", "activity有问题");
    }
}
