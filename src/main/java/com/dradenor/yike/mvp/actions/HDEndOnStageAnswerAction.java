/*
 * Handles the front-end "HDEndOnStageAnswer" event by resetting microphone state for each uid in
 * uidList, which Gson parses from the payload into HdEndOnStageAnswerActionBean. Only an MvpHost
 * activity is handled. The logged-in user's uid goes to updateOwnAudio and sets
 * MvpController.isLessonActive. Every other uid is looked up in UserStatusManager and passed to
 * updateUserAudio together with its stream id.
 */
package com.dradenor.yike.mvp.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.model.v1.HdEndOnStageAnswerActionBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.dradenor.annotation.FeAction;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "HDEndOnStageAnswer")
public class HDEndOnStageAnswerAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.WebViewCallback webViewCallback) throws JSONException {
        LogUtil.logError("HDEndOnStageAnswer", "jsonObject [ " + jsonObject + " ] ");
        if (activity == null || !(activity instanceof MvpHost)) {
            return;
        }
        if(jsonObject==null){
            return;
        }

        MvpHost mvpHost = (MvpHost) activity;

        try {
            HdEndOnStageAnswerActionBean bean= JsonUtil.getGson().fromJson(jsonObject.toString(), HdEndOnStageAnswerActionBean.class);

            if(bean!=null && bean.uidList!=null && bean.uidList.size()>0){
                LiveRoomController controller = mvpHost.getController();

                for (Long uid : bean.uidList) {

                    // updateOwnAudio gets true only when audioStatus is 0, and isLessonActive is
                    // true only when it is 1; for example, status 1 gives updateOwnAudio(false)
                    // and sets the flag.
                    if (uid == LiveContext.getInstance().getUid()){

                        UserStatusManager.UserItem item = controller.getMvpData().mUserStatusManager.getOwnUserInfo();
                        //自己开启上麦
                        controller.getVideoPresenter().updateOwnAudio(item.audioStatus == 0);
                        MvpController.isLessonActive = item.audioStatus == 1;

                    } else {
                        UserStatusManager.UserItem item = controller.getMvpData().mUserStatusManager.getUserInfoById(uid);
                        controller.getVideoPresenter().updateUserAudio(item.audioStatus == 0, item.streamId, 1);
                    }
                }

            }
        }catch (Exception e){
            // A parse error or a failure inside the loop is printed and stops the remaining uids
            // from being processed.
            e.printStackTrace();
        }
    }
}
