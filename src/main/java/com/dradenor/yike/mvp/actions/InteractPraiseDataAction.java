/*
 * Returns the room's user list to the page. For an MvpHost that is not finishing, the list from
 * the UserStatusManager in its MvpData is serialized with JsonUtil and passed to the callback; any
 * other case sends no reply.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.host.MvpHost;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "interactPraiseData")
public class InteractPraiseDataAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // A supported PatchProxy call returns before the user list is read.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37307, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A finishing activity gets no reply, the same as a null one or one that is not an
        // MvpHost.
        if (activity != null && !activity.isFinishing() && (activity instanceof MvpHost)) {
            // MvpData is taken straight from the host here, not through getController() as in
            // HDGetCommonParamsAction.
            MvpData mvpData = ((MvpHost) activity).getMvpData();
            if (mvpData != null) {
                ArrayList<UserStatusManager.UserItem> userList = mvpData.mUserStatusManager.getUserList();
                // The whole list is serialized in one call, and the page receives that string
                // unchanged.
                String json = JsonUtil.getInstance().toJson(userList);
                webViewCallback.call(json);
            }
        }
    }
}
