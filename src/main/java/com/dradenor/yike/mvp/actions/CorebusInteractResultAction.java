package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.plugin.action.JsBridgeHandler;

import org.json.JSONObject;

/**
 * Handles "corebusInteractResult", an interaction's result: it goes to the result service the room
 * registered (live, playback or AI room), which shows the feedback. Without a room it does nothing.
 */
@FeAction(name = "corebusInteractResult")
public class CorebusInteractResultAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) {
        JsBridgeHandler handler = ServiceLocator.getInstance().getService(JsBridgeHandler.class);
        if (handler != null) {
            handler.handle(activity, params, callback);
        }
    }
}
