/*
 * Shows or hides the courseware from the page's isShow flag and keeps related room UI in step.
 * With a PPTService registered, it sets PPT visibility, and full screen when PPT is enabled, to
 * isShow == 1, then writes the same boolean into the activity's ChatControllerBarModel show state.
 * On its own, an Expandable service decides whether RoomLayoutApi is enabled: when showing while
 * the panel is not animating, or when hiding while the panel is still shown.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.syronix.model.ChatControllerBarModel;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "CoursewareControl")
public class HalfCourseWareVisibleControlWebAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance of this action logs through one Logger.
     */
    public static Logger L = new Logger("CoursewareControl", true);

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        // A supported PatchProxy call returns before any of this method's logic runs.
        if (PatchProxy.proxy(new Object[]{activity, jsonObject, webViewCallback}, this, changeQuickRedirect, false, 37302, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        L.e("CoursewareControl", "jsonObject [ " + jsonObject + " ] ");
        // The default of 0 means a missing isShow hides the courseware; only exactly 1 shows it.
        int isShow = jsonObject.optInt("isShow", 0);
        PPTService pptService = ServiceLocator.getInstance().getService(PPTService.class);
        if (pptService != null) {
            // Full screen is changed only while PPT is enabled, but the visibility below is set in
            // any case.
            if (pptService.isPptEnabled()) {
                pptService.setPptFullScreen(isShow == 1);
            }
            pptService.setPptVisible(isShow == 1);
            // The chat bar model is reached through a FragmentActivity cast, so it is touched only
            // while the activity is neither finishing nor destroyed.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (isShow == 1) {
                    ChatControllerBarModel.get((FragmentActivity) activity).getShowState().setValue(true);
                } else {
                    ChatControllerBarModel.get((FragmentActivity) activity).getShowState().setValue(false);
                }
            } else {
                L.e("CoursewareControl", "activity 为空");
            }
        }
        // This block runs even when PPTService is absent; the two service lookups are independent.
        Expandable v = ServiceLocator.getInstance().getService(Expandable.class);
        if (v != null) {
            if (isShow == 1) {
                // While the panel is animating, a show request leaves the layout alone.
                if (!v.isAnimating()) {
                    RoomLayoutApi layout = ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                    if (layout != null) {
                        L.e("CoursewareControl", "融合隐藏视频流，当前是全屏状态");
                        layout.setLayoutEnabled(true);
                    }
                }
            } else if (v.isShown()) {
                // On hide, the layout is enabled only while the panel is still shown. Both paths
                // pass true, and this method never disables the layout.
                RoomLayoutApi layout = ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                if (layout != null) {
                    L.e("CoursewareControl", "cocos题结束了，显示视频流，当前是全屏状态");
                    layout.setLayoutEnabled(true);
                }
            }
        }
    }
}
