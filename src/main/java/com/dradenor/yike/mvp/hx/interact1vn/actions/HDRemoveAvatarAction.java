/*
 * Handles the HDRemoveAvatar web action that takes users off stage. In a live MvpHost activity the
 * payload is parsed into a PkStageOffActionBean and passed with the callback to the
 * PkStageListener service. That happens only when the service exists and the bean lists at least
 * one uid. In a PlaybackHost the payload is not parsed at all; only the callback is handed to the
 * host.
 */
package com.dradenor.yike.mvp.hx.interact1vn.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.PkStageOffActionBean;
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
 * 下台
 * 信令路由: HDRemoveAvatar
 */
@FeAction(name = "HDRemoveAvatar")
public class HDRemoveAvatarAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 40378, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("1vs1  HDRemoveAvatar", "下台 jsonObject [ " + jsonObject + " ] ");
        if (jsonObject == null) {
            return;
        }
        // MvpHost wins over PlaybackHost when an activity implements both.
        if (activity instanceof MvpHost) {
            PkStageOffActionBean pkStageOffActionBean = JsonUtil.getParser().fromJson(jsonObject.toString(), PkStageOffActionBean.class);
            PkStageListener pkStageListener = ServiceLocator.getInstance().getService(PkStageListener.class);
            // All four conditions must hold; otherwise nothing happens, and the callback is never
            // called from here.
            if (pkStageListener != null && pkStageOffActionBean != null && pkStageOffActionBean.uid != null && pkStageOffActionBean.uid.size() > 0) {
                pkStageListener.onStageOff(pkStageOffActionBean, webViewCallback);
            }
        } else if (activity instanceof PlaybackHost) {
            ((PlaybackHost) activity).setWebViewListener(webViewCallback);
        }
    }
}
