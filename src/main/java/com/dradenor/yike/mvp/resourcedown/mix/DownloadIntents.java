/*
 * Builds the Intents that open the resource download screen or a live room for a lesson.
 * createDownloadProcessIntent picks between two download activities and hands off to
 * createDownloadIntent, which fills a RoomDownIntent.Builder. createLiveDownloadIntent builds the
 * live-room Intent through MvpData.IntentBuilder instead. Each method first asks the Robust
 * PatchProxy whether a patch handles the call; if one does, the patched result is returned and the
 * method's own body does not run.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.process.MultiProcessSwitch;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.process.ProcessNavigator;
import com.dradenor.yike.mvp.resourcedown.DownLoadActivity;
import com.dradenor.yike.mvp.resourcedown.DownLoadProcessActivity;
import com.dradenor.yike.mvp.resourcedown.download.type.intent.RoomDownIntent;

/**
 * 构造下载页和直播间的Intent
 */
public class DownloadIntents {
    /**
     * Robust redirect handle passed to every PatchProxy.proxy call in this class; all the methods
     * are static, so null is passed as the target object.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Intent createDownloadIntent(Context context, Class activityClass, long lessonId, long courseId, RoomDownInfoList preload, String owner) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, activityClass, new Long(lessonId), new Long(courseId), preload, owner}, null, changeQuickRedirect, true, 49627, new Class[]{Context.class, Class.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class, String.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }

        // The download screen is always opened in landscape and never as playback; preload, lesson
        // id and course id pass through unchanged.
        RoomDownIntent.Builder intentBuilder = new RoomDownIntent.Builder(context, activityClass, owner);
        intentBuilder.setPreload(preload);
        intentBuilder.setLessonId(lessonId);
        intentBuilder.setCourseId(courseId);
        intentBuilder.setLandscape(true);
        intentBuilder.setPlayback(false);
        return intentBuilder.build();
    }

    /**
     * @param isFirst 是否第一次弹出
     */
    public static Intent createDownloadProcessIntent(Activity context, long lessonId, long courseId, RoomDownInfoList preload, boolean isFirst) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Long(lessonId), new Long(courseId), preload, new Byte(isFirst ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 49628, new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class, Boolean.TYPE}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }

        // The separate-process activity is used only when the multi-process switch is on and this
        // is the first pop-up. For example, with the switch on but isFirst false, DownLoadActivity
        // is used. Both branches pass the owner tag "permission".
        boolean openProcess = MultiProcessSwitch.isOpenMultiProcess() && isFirst;
        if (openProcess) {
            return createDownloadIntent(context, DownLoadProcessActivity.class, lessonId, courseId, preload, "permission");
        } else {
            return createDownloadIntent(context, DownLoadActivity.class, lessonId, courseId, preload, "permission");
        }
    }

    public static Intent createLiveDownloadIntent(Context context, long lessonId, long courseId, Class<? extends AbsLiveRoomActivity> roomClass, Init initData, String owner) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Long(lessonId), new Long(courseId), roomClass, initData, owner}, null, changeQuickRedirect, true, 49629, new Class[]{Context.class, Long.TYPE, Long.TYPE, Class.class, Init.class, String.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }

        // The lesson id is recorded with JumpTracker before the Intent is built, so it is recorded
        // even if building the Intent later throws.
        JumpTracker.recordLessonId(lessonId);
        // A null roomClass falls back to the class returned by ProcessNavigator.getRecordClass2();
        // a non-null one is used as given.
        Class<? extends AbsLiveRoomActivity> clsActivity = roomClass == null ? ProcessNavigator.getRecordClass2() : roomClass;
        return new MvpData.IntentBuilder(context, clsActivity, owner).setInitData(initData).setLessonId(lessonId).setCourseId(courseId)
                .setIsLandScape(true)
                .build();
    }
}
