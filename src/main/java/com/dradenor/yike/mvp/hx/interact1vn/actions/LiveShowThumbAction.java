/*
 * Handles the liveShowThumb web action for a like. The payload is parsed with JsonHelper into a
 * ShowThumbBean, whose content, nickName and type are passed to the SinglePraiseService from the
 * ServiceLocator. Without that service the action does nothing, and the web callback is not used
 * either way.
 */
package com.dradenor.yike.mvp.hx.interact1vn.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.INoProguard;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.json.JsonHelper;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.plugin.plugin.singlepraise.service.SinglePraiseService;
import com.dradenor.yike.mvp.util.LogUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞
 */
@FeAction(name = "liveShowThumb")
public class LiveShowThumbAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject
            jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 40379, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("liveShowThumb", "点赞action jsonObject [ " + jsonObject + " ] ");
        // A null payload ends the action before parsing or any service lookup.
        if (jsonObject == null) {
            return;
        }
        ShowThumbBean showThumbBean = JsonHelper.getInstance().fromJson(jsonObject.toString(),
                ShowThumbBean.class);

        SinglePraiseService singlePraiseService = ServiceLocator.getInstance().getService(SinglePraiseService.class);
        if (singlePraiseService != null) {
            singlePraiseService.sendPraise(showThumbBean.content, showThumbBean.nickName, showThumbBean.type);
        }
    }

    public static class ShowThumbBean implements INoProguard, Serializable {
        public String content;
        public String nickName;
        public int type;

        /**
         * Only code within LiveShowThumbAction can call this constructor, so outside callers
         * cannot create the bean directly; here instances come from the JSON parser.
         */
        private ShowThumbBean() {}
    }
}
