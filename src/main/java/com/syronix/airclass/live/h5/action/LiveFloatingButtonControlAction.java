/*
 * Handles "floatingButtonControl": it applies the page's instructions to the room's question
 * pick-up plugin, which can be closed, packed up with an animation, and given new button and tips
 * text in one call. Packing up also records a tracking event, and FloatingStateManager is told
 * about it after all text updates have run. Without a presenter or pick-up plugin, the whole call
 * is dropped after a log line.
 */
package com.syronix.airclass.live.h5.action;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.floating.FloatingStateManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.h5questionpickup.QuestionPickUpPlugin;
import com.syronix.widget.CacheHybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.screen.LiveRoomData;
import com.dradenor.yike.screen.LiveRoomPresenter;
import com.dradenor.yike.screen.LiveRoomUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "floatingButtonControl")
public class LiveFloatingButtonControlAction extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, webViewCallback}, this, changeQuickRedirect, false, 17246, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ImLogger.log("pickUp floatingButtonControl params [ " + params + " ]");
        LiveRoomPresenter presenter = LiveRoomUtil.getPresenter(activity);
        QuestionPickUpPlugin questionPickUpPlugin = null;
        if (presenter != null) {
            questionPickUpPlugin = presenter.getQuestionPickUpPlugin();
        }
        if (questionPickUpPlugin == null) {
            ImLogger.log("pickUp plugin is null so return ");
            return;
        }
        String tipsName = params.optString("tipsName");
        // Missing flags read as 0 and missing names as empty strings, so only the keys the page
        // actually sends take effect.
        int isClose = params.optInt("isClose");
        int isPackUp = params.optInt("isPackUp");
        String buttonName = params.optString("buttonName");
        ImLogger.log("pickUp floatingButtonControl update [ " + params + " ]");
        int interactType = params.optInt("interactType");
        // The close and pack-up flags are independent: a request with both set to 1 first hides
        // the pick-up view and then starts the pack-up animation.
        if (isClose == 1) {
            questionPickUpPlugin.hidePickUp();
        }
        if (isPackUp == 1) {
            // The web view is cast to CacheHybridWebView, so pack-up requires the caller's web
            // view to be of that type.
            questionPickUpPlugin.showPickUpAnimator(interactType, (CacheHybridWebView) webViewCallback.getWebview());
            LiveRoomData readyData = LiveRoomUtil.getRoomData(activity);
            // Without room data the event is tracked with no ids; otherwise the lesson and course
            // ids are attached as strings, so lessonId 12 becomes "12".
            if (readyData == null) {
                EventTracker2.track(EventType.PICK_UP_PACK_UP);
            } else {
                EventTracker2.track(EventType.PICK_UP_PACK_UP, new String[]{"lessonid", "" + readyData.lessonId, "courseid", "" + readyData.courseId});
            }
        }
        if (!StringUtils.isEmpty(buttonName)) {
            questionPickUpPlugin.updateButtonName(buttonName);
        }
        if (!StringUtils.isEmpty(tipsName)) {
            questionPickUpPlugin.updateTips(tipsName);
        }
        if (isPackUp == 1) {
            FloatingStateManager.getInstance().onPackUp(null);
        }
    }
}
