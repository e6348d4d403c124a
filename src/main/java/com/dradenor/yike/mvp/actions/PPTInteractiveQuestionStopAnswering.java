/*
 * Handles the page's "InteractiveQuestionStopAnswering" action in a live room. It shows the
 * ranking service, marks the energy flow as cancelled in H5MessageManager, then updates
 * UserStatusManager with RESULT_NO_FINISH_VIEW and false. Like the closed action it parses
 * "interactId", but it does not touch AbsLiveRoomActivity.lastRestoreTime. Only an activity that
 * is an MvpHost gets any of this work.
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
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.plugin.plugin.ranking.service.RankingService;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.view.LottieAnimationType;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "InteractiveQuestionStopAnswering")
public class PPTInteractiveQuestionStopAnswering extends WebAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.WebViewCallback callback) throws JSONException {
        if (PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 37472, new Class[]{
                Activity.class, JSONObject.class, HybridWebView.WebViewCallback.class
        }, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("MVPAction", "LottieAnimationType 执行action InteractiveQuestionStopAnswering");
        // Any activity that is not an MvpHost returns here, because the controller is taken from
        // the host.
        if(null == activity || !(activity instanceof MvpHost)) return;
        if(null == params) return;

        LiveRoomController mvpController = ((MvpHost) activity).getController();
        RankingService rankingService = ServiceLocator.getInstance().getService(RankingService.class);
        if ( rankingService != null) {
            // Shows the ranking with true here, while the closed action releases the service
            // instead.
            rankingService.show(true);
        }
        // Runs before the UserStatusManager check, so the cancel mark is set even when the
        // controller has no status manager.
        H5MessageManager.getInstance().markEnergyCancelled();
        UserStatusManager userStatusManager = mvpController.getUserStatusManager();
        if (userStatusManager != null) {
            InteractResultLcsBean body = new InteractResultLcsBean();
            // Stays 0 for a missing, empty or unparsable "interactId". For example "12x" is caught
            // after printing its stack trace, while "12" gives 12, and only a non-zero id is set
            // on the body.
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
            }
            // false here, where the closed action passes true, together with the no-finish view
            // type.
            userStatusManager.updateInteractResultStaus(body, LottieAnimationType.RESULT_NO_FINISH_VIEW,false);
        }
    }
}
