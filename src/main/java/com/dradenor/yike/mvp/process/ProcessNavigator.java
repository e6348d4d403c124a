package com.dradenor.yike.mvp.process;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.playback.MvpPlayBackActivity;
import com.dradenor.yike.mvp.playback.MvpPlayBackProcessActivity;
import com.dradenor.yike.mvp.record.RecordActivity;
import com.dradenor.yike.mvp.record.RecordProcessActivity;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadIntents;
import com.syronix.airclass.live.process.MultiProcessSwitch;

/**
 * Picks the pages of a lesson: in the app's process, or in the separate live process when
 * multi-process is switched on.
 */
public final class ProcessNavigator {
    private ProcessNavigator() {
    }

    /** The resource download page before a live room. */
    public static Intent getDownIntent(Activity activity, long courseId, long lessonId, RoomDownInfoList infoList) {
        return DownloadIntents.createDownloadProcessIntent(activity, lessonId, courseId, infoList, true);
    }

    public static Class<?> getMvpPlayBackClass2() {
        return MultiProcessSwitch.isOpenMultiProcess(true) ? MvpPlayBackProcessActivity.class : MvpPlayBackActivity.class;
    }

    public static Class<? extends AbsLiveRoomActivity> getRecordClass2() {
        return MultiProcessSwitch.isOpenMultiProcess() ? RecordProcessActivity.class : RecordActivity.class;
    }
}
