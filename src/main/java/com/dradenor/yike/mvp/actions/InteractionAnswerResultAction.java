/*
 * Handles the web page's "interactionAnswerResult" request. It passes the interaction id and the
 * selected answer to LcsNativeAPI and gets back a playback time, which it logs. When a
 * PlayerComponent is registered, that time becomes the player's start position. Nothing is sent
 * back through the web callback.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.api.LcsNativeAPI;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "interactionAnswerResult")
public class InteractionAnswerResultAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jSONObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // When a patch is installed for this method, PatchProxy reports it as supported and the
        // original body below is skipped.
        if (PatchProxy.proxy(new Object[]{activity, jSONObject, webViewCallback}, this, changeQuickRedirect, false, 37308, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Missing keys are not rejected: optLong and optString supply their defaults, and the
        // native call still runs with them.
        long hDReSeekTimeWrapper = LcsNativeAPI.getHDReSeekTimeWrapper(jSONObject.optLong("interactId"), jSONObject.optString("selectResult"));
        LogUtil.logError("tag5", "interactionAnswerResult playTime= " + hDReSeekTimeWrapper);
        // The lookup can yield null when no player is registered, so the seek is skipped instead
        // of failing.
        PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
        // -1 means there is no position to seek to
        if (playerComponent != null && hDReSeekTimeWrapper != -1) {
            playerComponent.setStartPosition(hDReSeekTimeWrapper);
        }
    }
}
