/*
 * Recorded-lesson implementation of the collective-speaking contract, tagged with its own
 * ComponentAlias name and built with the same arguments as AbsCollectiveSpeakComponentServiceImpl.
 * Each override lets PatchProxy take the call first and returns early when it reports support;
 * otherwise it runs the base method and then logs. Unlike the live variant, startRecord never
 * touches speakingView. Its log line says recorded collective speaking does no stream pushing or
 * pulling, and it then reports a statistics point.
 */
package com.dradenor.yike.mvp.plugin.collectivespeaking.service;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.event.StatisticsReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatisticsPoints;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@ComponentAlias(name = "录播集体发言")
public class RecordCollectiveSpeakComponentServiceImpl extends AbsCollectiveSpeakComponentServiceImpl {

    public static ChangeQuickRedirect changeQuickRedirect;

    public RecordCollectiveSpeakComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter,
                                                     UserStatusManager userStatusManager, MvpData mvpData,
                                                     long mCourseId, long mLessonId) {
        super(componentHost, mvpVideoPlayerPresenter, userStatusManager, mvpData, mCourseId, mLessonId);
    }

    @Override
    public void startRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44437, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.startRecord();
        logger.e("service","录播集体发言不推拉流 ");
        // Reports showSuccessPoint with name and value pairs: courseId and lessonId become strings
        // by concatenation with "", and pid 112 and isLBP true are fixed values.
        StatisticsReporter.report(LiveStatisticsPoints.showSuccessPoint, new String[]{"courseID", "" + courseId ,"lessonID", "" + lessonId
                , "pid" , "112", "isLBP" , "true"});
    }

    @Override
    public void stopCollectiveSpeak(LiveSignal liveSignal) {
        if (PatchProxy.proxy(new Object[]{liveSignal}, this, changeQuickRedirect, false, 44438, new Class[]{LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        super.stopCollectiveSpeak(liveSignal);
        logger.e("service","录播停止集体发言");
    }

}
