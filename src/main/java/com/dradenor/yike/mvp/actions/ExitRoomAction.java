/*
 * Maps the front-end "exitRoom" action onto LogoutComponentService.exitClassroom, looking the
 * service up through ServiceLocator on each call. The payload and callback are ignored, and when
 * no such service is registered the action does nothing and the page gets no reply.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentService;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "exitRoom")
public class ExitRoomAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        LogoutComponentService logoutComponentService = ServiceLocator.getInstance().getService(LogoutComponentService.class);
        if (logoutComponentService != null) {
            logoutComponentService.exitClassroom();
        }

    }
}
