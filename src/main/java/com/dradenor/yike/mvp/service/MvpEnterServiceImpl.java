/*
 * Implements the MVP service entry points that other modules reach by route. showMvpWithParams is
 * the main path: it reports live time, builds preload data for the course and lesson, and on
 * success resets and drives PageFlowManager into the room. Missing data, a null activity or an
 * exception all end in the same failure toast. Each other method forwards to one helper: page
 * dispatch, playback entry, binding or setting the state of the pre-download controller, preclass
 * skin preloading and reset, or a delayed cleanup of expired oral videos.
 */
package com.dradenor.yike.mvp.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.ILiveTimeService;
import com.syronix.airclass.services.in.mvp.IMvpService;
import com.dradenor.yike.mvp.PageFlowManager;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;
import com.dradenor.yike.mvp.download.PreDownloadFacade;
import com.dradenor.yike.mvp.playback.MvpPlayBackEntryHelper;
import com.dradenor.yike.mvp.playback.PlaybackParams;
import com.dradenor.yike.mvp.resourcedown.preload2.PreclassSkinPreloader;
import com.dradenor.yike.mvp.resourcedown.download.ui.log.DebugLog;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.video.OralVideoRecordHelper;

import java.util.Map;

@Route(path = "/mvp/service")
public class MvpEnterServiceImpl implements IMvpService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
    }

    @Override // com.syronix.airclass.services.in.mvp.IMvpService
    public void showMvpWithParams(Activity activity, long courseId, long lessonId, String from, Map<String, Object> map) {
        // A Robust hot-fix patch, when present, takes over; every method below opens with the same
        // hook.
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), from, map}, this, changeQuickRedirect, false, 49872, new Class[]{Activity.class, Long.TYPE, Long.TYPE, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the live time service is LiveServiceImpl, this call also sets state 1 through
        // showMvpByType, clears the playback cache and marks hasEnterRoom, all before the preload
        // data is built.
        ILiveTimeService iLiveTimeService = ServiceManager.getInstance().getService(ILiveTimeService.class);
        if (iLiveTimeService != null) {
            iLiveTimeService.reportLiveTime();
        }
        // A null result means no preload data could be built, and the call falls through to the
        // failure toast.
        RoomDownInfoList createPreloadData = RoomDownInfoConverter.createPreloadData(courseId, lessonId);
        if (createPreloadData != null) {
            // This only logs which container the gray switch selects; it does not change the path
            // taken here.
            DebugLog.debug(ContainerLog.isNewContainerEnabled(createPreloadData) ? "灰度开关打开，使用新容器" : "灰度开关关闭，使用旧容器");
        }
        if (createPreloadData != null && activity != null) {
            try {
                LogUtil.log("MvpLiveEntryHelper", "Preloading 请求成功，开始进入下载页...");
                // The flow is reset to the preload data's destination status before entering, so
                // that entry starts from that status.
                PageFlowManager.getInstance().reset(createPreloadData.destStatus);
                PageFlowManager.getInstance().enterRoom(activity, courseId, lessonId, createPreloadData, from, 0);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.log("MvpLiveEntryHelper", "enterLivePage exception = " + e.getMessage());
                showInitFailedToast();
                return;
            }
        }
        // Reached when the preload data is null or the activity is null.
        showInitFailedToast();
    }

    private void showInitFailedToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49873, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the one failure message used by every failure path of showMvpWithParams.
        ToastUtil.showToast("教室初始化失败，请重试");
    }

    @Override // com.syronix.airclass.services.in.mvp.IMvpService
    public void showMvpWithBundle(Activity activity, long courseId, long lessonId, String from, Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), from, bundle}, this, changeQuickRedirect, false, 49874, new Class[]{Activity.class, Long.TYPE, Long.TYPE, String.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // A dispatch failure is logged and swallowed, so the caller gets no signal.
        try {
            MixRoomPageDispatcher.getInstance().dispatchPage(activity, courseId, lessonId, from);
        } catch (Exception e) {
            e.printStackTrace();
            EnterRoomStatistics.log("enterMixRoomPage Exception:" + e.getMessage());
        }
    }

    @Override // com.syronix.airclass.services.in.mvp.IMvpService
    public void showMvpResult(Activity activity, long courseId, long lessonId, long liveRoomId, long startTime, String from) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), new Long(liveRoomId), new Long(startTime), from}, this, changeQuickRedirect, false, 49876, new Class[]{Activity.class, Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The builder takes lessonId first and then courseId. The room id becomes a string through
        // concatenation, so 123 becomes "123".
        MvpPlayBackEntryHelper.getInstance().enterWithParams(activity, new PlaybackParams.PlaybackParamsBuilder(lessonId, courseId).setLiveRoomId("" + liveRoomId).setLiveStartTime(startTime).build());
    }

    @Override // com.syronix.airclass.services.in.mvp.IMvpService
    public void showMvp(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 49877, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Binds the activity to the pre-download controller.
        PreDownloadFacade.getController().bindActivity(activity);
    }

    @Override // com.syronix.airclass.services.in.mvp.IMvpService
    public void hideMvpFor(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 49878, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Asks the skin preloader to fetch preclass skins for this activity.
        PreclassSkinPreloader.getInstance().requestPreclassSkins(activity);
    }

    @Override // com.syronix.airclass.services.in.mvp.IMvpService
    public void closeMvp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49879, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets the preclass skin preloader.
        PreclassSkinPreloader.getInstance().reset();
    }

    @Override // com.syronix.airclass.services.in.mvp.IMvpService
    public void showMvpByType(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 49880, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The type is passed on unchanged as the controller state; LiveServiceImpl passes 1.
        PreDownloadFacade.getController().setState(type);
    }

    @Override // com.syronix.airclass.services.in.mvp.IMvpService
    public void hideMvp() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cleanup is posted to the main looper with a 5000 ms delay, so hideMvp returns at
        // once and the removal runs later on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49882, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                OralVideoRecordHelper.getInstance().removeExpiredVideos();
            }
        }, 5000);
    }
}
