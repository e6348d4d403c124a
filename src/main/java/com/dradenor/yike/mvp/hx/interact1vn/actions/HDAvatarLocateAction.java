/*
 * Handles the HDAvatarLocate web action that puts users on stage. The JSON payload is parsed into
 * a PkStageOnActionBean and, if it holds at least one position, routed by host type. A live
 * MvpHost activity forwards the bean to the PkStageListener service from the ServiceLocator. A
 * PlaybackHost receives the positions and callback directly. Other activity types and null or
 * empty payloads are ignored, and the web callback is then not invoked here.
 */
package com.dradenor.yike.mvp.hx.interact1vn.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.hx.interact1vn.service.PkStageListener;
import com.dradenor.yike.mvp.playback.control.PlaybackHost;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上台
 * 信令路由: HDAvatarLocate
 */
@FeAction(name = "HDAvatarLocate")
public class HDAvatarLocateAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // A supported redirect takes over the whole action.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 40377, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("1vs1 HDAvatarLocate", "上台 jsonObject [ " + jsonObject + " ] ");
        if (jsonObject == null) {
            return;
        }
        // MvpHost is checked first, so an activity implementing both interfaces follows the live
        // path.
        if (activity instanceof MvpHost) {
            PkStageOnActionBean stageOnActionBean = JsonUtil.getParser().fromJson(jsonObject.toString(), PkStageOnActionBean.class);
            // Requires a parsed bean with a non-null, non-empty positions list.
            if (!(stageOnActionBean == null || stageOnActionBean.positions == null || stageOnActionBean.positions.size() <= 0)) {
                PkStageListener pkStageListener = ServiceLocator.getInstance().getService(PkStageListener.class);
                // If no listener is registered, the action is dropped silently.
                if (pkStageListener != null) {
                    pkStageListener.onStageOn(stageOnActionBean, webViewCallback);
                }
            }
        } else if (activity instanceof PlaybackHost) {
            PlaybackHost playbackHost = (PlaybackHost) activity;
            PkStageOnActionBean stageOnActionBeanRecord = JsonUtil.getParser().fromJson(jsonObject.toString(), PkStageOnActionBean.class);
            if (!(stageOnActionBeanRecord == null || stageOnActionBeanRecord.positions == null || stageOnActionBeanRecord.positions.size() <= 0)) {
                playbackHost.setStagePositions(stageOnActionBeanRecord.positions, webViewCallback);
            }
        }
    }
}
