/*
 * Debug button handler that advances the presenter's display mode through the LottieAnimationType
 * values. It then replays the first other student's current answer status with that animation
 * type.
 */
package com.dradenor.yike.mvp.playback.test;

import android.view.View;

import com.baidu.homework.common.net.model.v1.InteractResultLcsBean;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.view.LottieAnimationType;

import java.util.ArrayList;

public class AnswerStatusSwitchListener implements View.OnClickListener {


    final InteractControlCallback callback;

    AnswerStatusSwitchListener(InteractControlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {

        LottieAnimationType[] arr = LottieAnimationType.values();
        // The mode is stored on the presenter, so it carries over between clicks and wraps at the
        // enum length; with three values, mode 2 becomes 3 and is reset to 0.
        callback.presenter.displayMode++;
        if(callback.presenter.displayMode >= arr.length){
            callback.presenter.displayMode = 0;
        }

        //更新第一个其他学生的作答状态
        ArrayList<UserStatusManager.UserItem> otherUserList = callback.activity.getMvpData().mUserStatusManager.getOtherUserInfo();
        if(otherUserList != null && otherUserList.size() > 0){
            UserStatusManager.UserItem user = otherUserList.get(0);
            // The result is rebuilt from the student's own uid, status and interact ID, so only
            // the animation type differs from what is already shown.
            InteractResultLcsBean answerStatus = new InteractResultLcsBean(user.uid, user.answerStatus, user.interactId);
            callback.activity.getMvpData().mUserStatusManager.updateInteractResultStaus(answerStatus, arr[callback.presenter.displayMode], true);
        }
    }


}
