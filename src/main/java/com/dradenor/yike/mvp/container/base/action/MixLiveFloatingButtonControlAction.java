/*
 * Applies floating-button commands from the web page to the PPT view service. It can update the
 * tip text, hide the button, or pack the component up and fold any expanded panel. It then reports
 * the raw close and pack-up flags to a SizeListener. Without a PPTViewService nothing is applied,
 * and the SizeListener is not told either.
 */
package com.dradenor.yike.mvp.container.base.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.component.provider.ComponentProvider;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.callback.SizeListener;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTViewService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * pick-up组件状态
 */
@FeAction(name = "mixFloatingButtonControl")
public class MixLiveFloatingButtonControlAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity context, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{context, params, callback}, this, changeQuickRedirect, false, 38934, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.d("pickUp MixFloatingButtonControl params [ " + params + " ]");
        PPTViewService pptViewService = ComponentServices.ServiceLocator.getInstance().getService(PPTViewService.class);
        if (pptViewService == null) {
            ImLogger.d("mixPickUp plugin is null so return ");
            return;
        }
        // optInt and optString fall back to 0 and an empty string, so each change only happens
        // when the page sends it explicitly. An isClose of 0 leaves the button as it is.
        String tipsName = params.optString("tipsName");
        int isClose = params.optInt("isClose");
        int isPackUp = params.optInt("isPackUp");
        String buttonName = params.optString("buttonName");
        String statusName = params.optString("statusName");

        ImLogger.d("pickUp floatingButtonControl update [ " + params + " ]");
        int interactType = params.optInt("interactType");
        if (!StringUtils.isEmpty(tipsName)) {
            pptViewService.updateTips(tipsName);
        }
        if (isClose == 1) {
            pptViewService.setButtonVisible(false);
        }
        if (isPackUp == 1) {
            // The web view is taken from the callback when one is given; otherwise null is passed.
            pptViewService.packUp(interactType, callback == null ? null : callback.getWebview(), buttonName, statusName);
            Expandable expandable = ComponentServices.ServiceLocator.getInstance().getService(Expandable.class);
            // Only an expandable panel that is currently expanded is folded.
            if (expandable != null && expandable.isExpanded()) {
                expandable.fold(true);
            }
        }
        // This listener is looked up through ComponentProvider rather than the ServiceLocator used
        // above. It receives the flags even when both are 0.
        SizeListener sizeListener = ComponentProvider.getService(SizeListener.class);
        if (sizeListener != null) {
            sizeListener.onButtonStateChanged(isClose, isPackUp);
        }
    }
}
