/*
 * Live-class implementation of the collective-speaking contract, tagged with a ComponentAlias name
 * and built with the same six arguments as AbsCollectiveSpeakComponentServiceImpl. Both overrides
 * first pass the call to PatchProxy through changeQuickRedirect and return at once when it reports
 * the call as supported. Otherwise they run the base method first and then add their own step.
 * startRecord reads the inherited newSpeakEnabled flag and speakingView to decide that step.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * Live-class variant of collective speaking. Unlike the recorded variant, it starts
 * speakingView when the new flow is in use.
 */
@ComponentAlias(name = "直播集体发言")
public class LiveCollectiveSpeakComponentServiceImpl extends AbsCollectiveSpeakComponentServiceImpl {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveCollectiveSpeakComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter,
                                                   UserStatusManager userStatusManager, MvpData mvpData, long mCourseId,
                                                   long mLessonId) {
        super(componentHost, mvpVideoPlayerPresenter, userStatusManager, mvpData, mCourseId, mLessonId);
    }

    @Override
    public void startRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44435, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Base setup runs before the flag check, so both the old and the new flow get it.
        super.startRecord();
        // The old flow stops after base setup. Only the new flow starts speakingView,
        // and a null manager is skipped.
        if (!newSpeakEnabled){
            logger.e("service","startRecord 开始老的集体发言 return ");
            return;
        }
        logger.e("service","====================  1、startRecord 开始新的集体发言 =======================");
        if (speakingView != null) {
            speakingView.start();
        }
    }

    @Override
    public void stopCollectiveSpeak(LiveSignal liveSignal) {
        if (PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 44436, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        // Base teardown runs first; this override adds only a log line.
        super.stopCollectiveSpeak(liveSignal);
        logger.e("service","直播停止集体发言");
    }
}
