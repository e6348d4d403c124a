/*
 * Handles "interaction_pk_topic_open" from a web page. When the page runs inside a
 * LiveRoomActivity, it logs the parameters and marks the PK topic as open by setting state 1 on
 * the InteractionPkManager singleton, so every other user of that manager sees the change. The
 * parameters themselves are never read for values.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.h5.InteractionPkManager;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomActivity;

import org.json.JSONObject;

@FeAction(name = "interaction_pk_topic_open")
public class InteractionPKTopicOpenAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 17240, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any other activity leaves the PK state unchanged and logs nothing.
        if (activity instanceof LiveRoomActivity) {
            LiveRoomActivity.LiveRoomLogger.e("smallClass", "interaction_pk_topic_open" + jsonObject.toString());
            InteractionPkManager.getInstance().setPkTopicState(1);
        }
    }
}
