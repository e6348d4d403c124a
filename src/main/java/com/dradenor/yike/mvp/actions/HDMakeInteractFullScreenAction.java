/*
 * Lets the page open or close the Expandable panel found through ServiceLocator, animating it and
 * handing the WebViewCallback to the panel rather than calling it here. It acts only when the
 * activity is an MvpHost and a payload is present: isFullScreen equal to 1 shows the panel, and
 * any other value hides it.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "HDMakeInteractFullScreen")
public class HDMakeInteractFullScreenAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // A supported PatchProxy call takes over, and the rest of the method is skipped.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37299, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("HDMakeInteractFullScreen", "jsonObject [ " + jsonObject + " ] ");
        boolean z = activity instanceof MvpHost;
        if (z && jsonObject != null) {
            MvpHost mvpHost = (MvpHost) activity;
            // optInt gives 0 when isFullScreen is missing or not numeric, so a missing flag takes
            // the hide branch.
            int optInt = jsonObject.optInt("isFullScreen");
            // Null when no Expandable is registered, and then neither branch does anything.
            Expandable foldable = ServiceLocator.getInstance().getService(Expandable.class);
            if (optInt == 1) {
                if (foldable != null) {
                    LogUtil.logError("interactFullScreen", "1vn互动打开执行半全屏操作");
                    // The callback goes to the panel, so any reply to the page comes from
                    // setShownAnimated.
                    foldable.setShownAnimated(true, webViewCallback, true);
                }
            } else if (foldable != null) {
                LogUtil.logError("interactFullScreen", "1vn互动关闭执行关闭半全屏操作");
                foldable.setShownAnimated(false, webViewCallback, true);
            }
        }
    }
}
