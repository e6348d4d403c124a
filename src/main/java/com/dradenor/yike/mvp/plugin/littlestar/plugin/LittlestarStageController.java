/*
 * Declares what a stage plugin exposes beyond PluginData: opening the mic, querying and toggling
 * fast mode, putting a student uid on or off stage, looking a student up, two encourage views and
 * their dismissal, and sending a URL with a live signal. The caller picks the generic types.
 */
package com.dradenor.yike.mvp.plugin.littlestar.plugin;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

public interface LittlestarStageController extends PluginData {

    void openMic();

    void dismissEncourageView();

    boolean isFastMode();

    void fastModeSwitchEnable(boolean isEnable);

    <T> T getStudentType(long uid);

    <T> void onStuStageOff(long uid, T type);

    void onStuStageOn(long uid, BaseVideoAvatarView view);

    UserStatusManager.UserItem getStudentInfoByUid(long uid);

    void showEncourageView1(HxStuCommonEncourage.UidListBean uidListBean);

    void showEncourageView2(HxStuCommonEncourage.UidListBean uidListBean);

    void sendToPPt(String url, LiveSignal lcsModel);
}
