/*
 * Decides whether and how a playback room is entered, then loads the playback data and opens the
 * room. enterFromUrl parses a route URI into PlaybackParams and hands them to enterWithParams,
 * which picks a path from the device level and the once-per-course low-end prompt: refuse, confirm
 * first, run PlaybackSupportHandler, or go straight to enterWithCloudCheck. That method uploads
 * logs, then preloadPlayback requests the Playback data, storePlaybackInfo saves it and
 * enterPlaybackPage opens the room through PlaybackEnter. One waitingDialog field spans these
 * asynchronous steps; it is dismissed and cleared in both failure callbacks and before entering.
 */
package com.dradenor.yike.mvp.playback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.homework.activity.live.update.AppUpdateStoreInfo;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.FileInfo;
import com.baidu.homework.common.net.model.v1.Playback;
import com.baidu.homework.common.ui.dialog.ConfirmDialog;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.config.RequestUtil;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.baidu.homework.livecommon.util.UriParamUtil;
import com.baidu.homework.router.RouterDialogs;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.log.LiveLogger;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.ILiveTimeService;
import com.syronix.arc.gate.Arc;
import com.syronix.common.logger.Logger;
import com.syronix.component.finder.ServiceFinder;
import com.syronix.component.services.enter.ClassEnterService;
import com.syronix.dialogs.WaitingDialog;
import com.syronix.plugin.H5PluginUtil;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.util.DeviceChecker;
import com.dradenor.yike.mvp.util.DeviceCompat;
import com.dradenor.yike.mvp.util.deviceperformance.DeviceDialogHelper;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.util.deviceperformance.MvpDevPerPreference;
import com.dradenor.yike.mvp.util.deviceperformance.support.PlaybackSupportHandler;

import java.util.ArrayList;

/**
 * 进入回放页前的准备
 **/
public class MvpPlayBackEntryHelper {
    /**
     * Hot-patch hook as in LowDeviceShownStore; every method and callback here begins with the
     * same PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Logger logger = new Logger("mvp_playback", true);

    private MvpPlayBackEntryHelper() {
    }

    public static MvpPlayBackEntryHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Progress dialog shown by enterWithCloudCheck. Because the helper is a singleton, a second
     * entry started before the first finishes replaces this reference, and the callbacks then
     * dismiss only the latest dialog.
     */
    private WaitingDialog waitingDialog;

    /**
     * 解析路由跳转参数
     */
    public void enterFromUrl(Activity activity, String uriString) {
        if (PatchProxy.proxy(new Object[]{activity, uriString}, this, changeQuickRedirect, false, 42167, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("MvpPlayBackEntryHelper ", "" + uriString);
        // A null or empty URI returns before Uri.parse, so nothing is entered.
        if (TextUtils.isEmpty(uriString)) {
            return;
        }

        Uri uri = Uri.parse(uriString);
        try {
            String courseIdUri = uri.getQueryParameter("courseId");
            String lessonIdUri = uri.getQueryParameter("lessonId");
            String coursewareTypeUri = uri.getQueryParameter("coursewareType");
            // Ids stay 0 when the parameter is missing or not all digits, e.g. courseId=12a gives
            // 0. A digit string too long for a long throws NumberFormatException, which the catch
            // below swallows, so no entry happens.
            long courseId = 0L;
            long lessonId = 0L;
            if (courseIdUri == null) {
                courseIdUri = "";
            }
            if (lessonIdUri == null) {
                lessonIdUri = "";
            }

            // An absent or non-numeric coursewareType leaves type at 0, so enterWithParams takes
            // the prompt and level path rather than the type 1 shortcut.
            int type = 0;
            long liveStartTime = UriParamUtil.getLongParam(uri, "liveRoomId");
            String liveRoomId = uri.getQueryParameter("from");

            if (!TextUtils.isEmpty(lessonIdUri) && TextUtils.isDigitsOnly(lessonIdUri)) {
                lessonId = Long.parseLong(lessonIdUri);
            }
            if (!TextUtils.isEmpty(courseIdUri) && TextUtils.isDigitsOnly(courseIdUri)) {
                courseId = Long.parseLong(courseIdUri);
            }
            if (!TextUtils.isEmpty(coursewareTypeUri) && TextUtils.isDigitsOnly(coursewareTypeUri)) {
                type = Integer.parseInt(coursewareTypeUri);
            }
            // The courseware type is persisted before the params are built, even when it parsed as
            // 0.
            LivePreferenceUtils.putInt(MvpDevPerPreference.KEY_MVP_COURSE_WARETYPE,type);
            // A lessonId of 0 is logged as a fixed string rather than as 0.
            Arc.logUpdateLessonID(lessonId == 0L ? "233" : String.valueOf(lessonId));
            PlaybackParams param = new PlaybackParams.PlaybackParamsBuilder(courseId, lessonId)
                    .setLiveRoomId(liveRoomId)
                    .setLiveStartTime(liveStartTime)
                    .setType(type).build();
            enterWithParams(activity, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据回放参数进入回放页
     */
    public void enterWithParams(Activity activity, PlaybackParams params) {
        if (PatchProxy.proxy(new Object[]{activity, params}, this, changeQuickRedirect, false, 42168, new Class[]{Activity.class, PlaybackParams.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("MvpPlayBackEntryHelper ", "开始进入直播间....");
        // Live time is reported, if the service is registered, before any device check can stop
        // the entry.
        ILiveTimeService liveTimeService = ServiceManager.getInstance().getService(ILiveTimeService.class);
        if (liveTimeService != null) {
            liveTimeService.reportLiveTime();
        }
        DeviceChecker.setIds(params.lessonId, params.courseId);
        // Level 3 refuses entry here, and levels 0, 1 and 2 are handled in the switch below. Any
        // other level matches no case, so nothing happens.
        int devLevel = DevicePrecheckHelper.getDeviceLevel(activity);
        if (devLevel == 3) {
            EventTracker2.track(LiveStatEvents.deviceDetect, new String[]{"test_result", "1"});
            DeviceDialogHelper.showUnsupportedDeviceDialog(activity, (DialogClickListener) null, (DialogInterface.OnDismissListener) null);
            return;
        }

        // Type 1 skips the low-end prompt and the level switch and goes straight to the preload
        // path.
        if (params.type == 1) {
            enterWithCloudCheck(activity, params);
            return;
        }

        // The low-end prompt is offered once per user and course. The record is written only when
        // checkDeviceSupport returns true, and the confirm dialog is shown only if neither
        // DeviceCompat check returns true; otherwise control falls to the switch. Example: a
        // supported ordinary device at level 1 gets the dialog on its first entry to a course, and
        // on later entries goes straight to enterWithCloudCheck through case 1.
        if (!LowDeviceShownStore.isLowDeviceShown(params.courseId)) {
            boolean deviceSupported = DevicePrecheckHelper.checkDeviceSupport(activity);
            if (deviceSupported) {
                LowDeviceShownStore.markLowDeviceShown(params.courseId);
            }
            if (deviceSupported && !DeviceCompat.isReadboyDevice() && !DeviceCompat.isEebbkDevice()) {
                showConfirmThenEnter(activity, params);
                return;
            }
        }
        switch (devLevel) {
            case 0:
                new PlaybackSupportHandler(activity, params).start();
                break;
            case 1:
                EventTracker2.track(LiveStatEvents.deviceDetect, new String[]{"test_result", "0"});
                enterWithCloudCheck(activity, params);
                break;
            case 2:
                EventTracker2.track(LiveStatEvents.deviceDetect, new String[]{"test_result", "2"});
                showConfirmThenEnter(activity, params);
                break;
        }
    }

    /**
     * Shows the low-performance dialog. Only the confirm button continues to enterWithCloudCheck;
     * cancel ends the entry with nothing else done.
     */
    private void showConfirmThenEnter(Activity activity, PlaybackParams params) {
        if (PatchProxy.proxy(new Object[]{activity, params}, this, changeQuickRedirect, false, 42169, new Class[]{Activity.class, PlaybackParams.class}, Void.TYPE).isSupported) {
            return;
        }
        DeviceDialogHelper.showLowPerformanceDialog(activity, new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42177, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                enterWithCloudCheck(activity, params);
            }

            @Override
            public void onCancelClick() {
            }
        }, null);
    }

    /**
     * 进入回放间前的准备，成功后预加载回放
     */
    public void enterWithCloudCheck(Activity activity, PlaybackParams params) {
        if (PatchProxy.proxy(new Object[]{activity, params}, this, changeQuickRedirect, false, 42170, new Class[]{Activity.class, PlaybackParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is shown first and kept in the field, so whichever callback ends this flow
        // can dismiss it.
        waitingDialog = RouterDialogs.showWaitingDialog(activity, activity.getString(2131821380), true);
        final String message = activity.getString(2131821379);
        // The start time is taken before the log upload, so the useTime log and the failure
        // reports cover the upload and the preload.
        final long startTime = TimeUtil.getCurrentTime();
        logger.e("MvpPlayBackEntryHelper ", "" + LiveContext.getInstance().getUserId() + " ] lessonId [ " + params.lessonId + " ] courseId [ " + params.courseId + " ]  netCourseId [ " + params.playStartTime + " ] netLessonId [ " + params.playEndTime + " ] startTime [ " + startTime + " ] ");
        // Playback data is requested only after the log upload succeeds; an upload failure ends
        // the entry.
        LiveLogger.upload((Context) activity, String.valueOf(params.playStartTime), String.valueOf(params.playEndTime), new LiveLogger.UploadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42178, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                preloadPlayback(activity, params, message, startTime);
            }

            @Override
            public void onFailure(NetError netError) {
                if (PatchProxy.proxy(new Object[]{netError}, this, changeQuickRedirect, false, 42179, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                    waitingDialog = null;
                }
                ConfirmDialog.show("");
                logger.e("MvpPlayBackEntryHelper ", "" + Log.getStackTraceString(netError));
                // This failure is reported under a different tag from the preload failure, so the
                // two stop points can be told apart.
                LivePlayReporter.report("LivePlayPage_DoubleCloud", Log.getStackTraceString(netError), startTime);
            }
        });
    }

    /**
     * 预加载回放信息
     */
    private void preloadPlayback(final Activity activity, final PlaybackParams params, String from, final long startTime) {
        if (PatchProxy.proxy(new Object[]{activity, params, from, new Long(startTime)}, this, changeQuickRedirect, false, 42171, new Class[]{Activity.class, PlaybackParams.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A new FileInfo supplies the version and checksum fields of the request input.
        FileInfo mFileInfo = new FileInfo();
        // Copied into final locals because the anonymous listener reads them after this method has
        // returned.
        final long playEndTime = params.playEndTime;
        final long playStartTime = params.playStartTime;
        Playback.Input input = Playback.Input.buildInput(params.playEndTime + "", params.playStartTime + "", mFileInfo.appVersion, mFileInfo.appMd5, mFileInfo.h5Md5, mFileInfo.playbackMd5 + "", mFileInfo.mediaMd5 + "", mFileInfo.lectureZipMd5, mFileInfo.cocosAppVersion, mFileInfo.cocosAppMd5, "" + params.liveStartTime);
        logger.e("MvpPlayBackEntryHelper ", "" + input + " useTime [ " + (TimeUtil.getCurrentTime() - startTime) + " ]");
        LiveRequestSender.send(activity.getApplicationContext(), input, new NetRequest.ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42181, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The response is cast to Playback without a check, so this request must produce a
                // Playback.
                onPlaybackLoaded((Playback) obj);
            }

            public void onPlaybackLoaded(Playback result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 42180, new Class[]{Playback.class}, Void.TYPE).isSupported) {
                    return;
                }
                MvpPlayBackEntryHelper.logger.e("MvpPlayBackEntryHelper ", "Preloading 请求成功，开始进入下载页...");
                // A missing lecture list is replaced by an empty one, so later consumers get a
                // non-null list.
                if (result.lectureZips == null) {
                    result.lectureZips = new ArrayList<>();
                }
                result.liveRoomId = params.liveStartTime;
                // Info is stored before the room is entered, so the stored update info and the
                // started record exist when enterRoom runs.
                MvpPlayBackEntryHelper.this.storePlaybackInfo(result, activity, playStartTime, playEndTime);
                MvpPlayBackEntryHelper.this.enterPlaybackPage(activity, result, params);
            }
        }, new NetRequest.ErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onErrorResponse(NetError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 42182, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                    return;
                }
                MvpPlayBackEntryHelper.logger.e("MvpPlayBackEntryHelper ", "" + Log.getStackTraceString(error));
                LivePlayReporter.report("LivePlayPage_Show", Log.getStackTraceString(error), startTime);
                if (waitingDialog != null) {
                    waitingDialog.dismiss();
                    waitingDialog = null;
                }
                ConfirmDialog.show("");
            }
        });
    }

    /**
     * 存储回放信息
     */
    private void storePlaybackInfo(final Playback result, final Activity activity, final long playStartTime, final long playEndTime) {
        if (PatchProxy.proxy(new Object[]{result, activity, new Long(playStartTime), new Long(playEndTime)}, this, changeQuickRedirect, false, 42172, new Class[]{Playback.class, Activity.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 回放信息转存为更新信息
        Gson gson = new Gson();
        // The Gson round trip maps Playback to AppUpdateStoreInfo by matching JSON field names;
        // fields with no match on the target are dropped.
        AppUpdateStoreInfo updateAppInfo = gson.fromJson(gson.toJson(result), AppUpdateStoreInfo.class);
        AppUpdateStoreInfo.getInstance().storeUpdateInfoNew(updateAppInfo);
        H5PluginUtil.resetHasGetLocalValue();
        RequestUtil.startRecord(activity, playStartTime, playEndTime, 0L);
    }

    /**
     * 进入回放间
     */
    private void enterPlaybackPage(Activity activity, Playback resultData, PlaybackParams params) {
        if (PatchProxy.proxy(new Object[]{activity, resultData, params}, this, changeQuickRedirect, false, 42173, new Class[]{Activity.class, Playback.class, PlaybackParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is dismissed before the intercept check, so it does not stay on screen when
        // an interceptor takes over.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
        // A failure in finding or calling ClassEnterService is only logged, and entry continues; a
        // true intercept result stops entry here.
        try {
            ClassEnterService classEnterService = ServiceFinder.find(ClassEnterService.class);
            if (classEnterService.intercept("enterClass", params.liveRoomId)) {
                return;
            }
        } catch (Exception ex) {
            logger.e("MvpPlayBackEntryHelper ", "" + Log.getStackTraceString(ex));
        }
        PlaybackEnter.getInstance().reset();
        PlaybackEnter.getInstance().enterRoom(activity, resultData, params);
    }

    /**
     * Holder idiom: the instance is created once, when this class is first initialized, normally
     * by the first getInstance call.
     */
    public static class InstanceHolder {
        static MvpPlayBackEntryHelper instance = new MvpPlayBackEntryHelper();
    }
}
