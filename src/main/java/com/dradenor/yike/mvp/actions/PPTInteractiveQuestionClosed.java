/*
 * Handles the page's "InteractiveQuestionClosed" action in a live room. It first releases the
 * ranking service, then tells the room's UserStatusManager that the interaction result is over,
 * using the exit animation type. The "interactId" from params is parsed when possible; a non-zero
 * id is set on the result body and also stored into AbsLiveRoomActivity.lastRestoreTime. It acts
 * only when the activity is an MvpHost, since the controller comes from that host.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.InteractResultLcsBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.plugin.plugin.ranking.service.RankingService;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.view.LottieAnimationType;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "InteractiveQuestionClosed")
public class PPTInteractiveQuestionClosed extends WebAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 37471, new Class[]{Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("MVPAction", "LottieAnimationType 执行action InteractiveQuestionClosed");
        // The controller is reached by casting to MvpHost, so any other activity ends the action
        // here.
        if(null == activity || !(activity instanceof MvpHost)) return;
        if(null == params) return;

        LiveRoomController mvpController = ((MvpHost) activity).getController();
        // Looked up from the global ServiceLocator, not from the controller; when no
        // RankingService is registered it is null and release is skipped.
        RankingService rankingService = ServiceLocator.getInstance().getService(RankingService.class);
        if ( rankingService != null) {
            rankingService.release();
        }
        UserStatusManager userStatusManager = mvpController.getUserStatusManager();
        if (userStatusManager != null) {
            InteractResultLcsBean body = new InteractResultLcsBean();
            // 0 means "no id": a missing, empty or unparsable value leaves it at 0. For example
            // "abc" throws NumberFormatException, which is caught and printed, and the body keeps
            // its default id, while "1024" gives 1024.
            long interactId = 0;
            try {
                String interactIdStr = params.optString("interactId");
                if(!TextUtils.isEmpty(interactIdStr)){
                    interactId = Long.parseLong(interactIdStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(interactId != 0){
                body.interactId = interactId;
                // Holds the interact id as assigned here; only a non-zero id overwrites the
                // previous value.
                AbsLiveRoomActivity.lastRestoreTime = interactId;
            }
            // Passes true with RESULT_EXIT_ANIMATOR, while the stop-answering action passes false
            // with RESULT_NO_FINISH_VIEW.
            userStatusManager.updateInteractResultStaus(body, LottieAnimationType.RESULT_EXIT_ANIMATOR,true);
        }
    }
}
