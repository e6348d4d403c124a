/*
 * Declares the callbacks a student-on-stage view must provide: moving a student's avatar onto or
 * off the stage, opening the microphone, showing and hiding two kinds of encouragement view,
 * looking up a student's info, status and video surface by uid, and sending text to the PPT.
 */
package com.dradenor.yike.mvp.hx.studentsonstage;

import android.view.SurfaceView;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * 小讲师上台/下台相关接口
 */
public interface StageStudentsView extends PluginData {

    /**
     * @param view 传递原来的视图过来, 这里可以保存起来
     */
    void OnStuStageOn(long uId, HxLiveUserAvatarView view);


    void OnStuStageOff(long uId, HxLiveUserAvatarView.ViewStatus viewStatus);

    void openMic();

    void showEncourageView1(HxStuCommonEncourage.UidListBean uid);

    void showEncourageView2(HxStuCommonEncourage.UidListBean uid);

    void dismissEncourageView();

    UserStatusManager.UserItem getStudentInfoByUid(long uId);



    HxLiveUserAvatarView.ViewStatus getStudentType(long uId);


    /**
     * 保存的至少应有上台学生对应的视频流
     */
    SurfaceView getStuSurfaceView(long uid);

    /**
     * 向PPt发送消息
     */
    void sendToPPt(String message);
}
