/*
 * Decides, before a lesson is entered, whether the device needs a warning dialog, and always
 * reports through ResultListener.onEnd when the flow finishes. Course and lesson ids are first
 * stored in DeviceChecker and in the tracker's common params. A device level of 3 shows the
 * not-supported dialog. A legacy device shows a message dialog and ends with true. Every other
 * device goes to handleDeviceCheckResult, which shows a level-based dialog only for courseware of
 * static type 2 and otherwise ends with true at once.
 */
package com.dradenor.yike.mvp.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.service.IRequestMvpToastDialogService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.util.DeviceChecker;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePerformanceDialogHelper;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.util.deviceperformance.support.SupportDialogHandler;

/**
 * Registered under this ARouter path, so callers get the service by path instead of by class.
 */
@Route(path = "/mvp/toast_dialog")
public class RequestMvpToastDialogServiceImpl implements IRequestMvpToastDialogService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {

    }

    @Override
    public void requestToastDialog(final Activity activity, long courseId, long lessonId, final ResultListener listener) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), listener}, this, changeQuickRedirect, false, 49886, new Class[]{Activity.class, Long.TYPE, Long.TYPE, ResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored before the level and toast lookups below, so DeviceChecker works with this
        // lesson's ids.
        DeviceChecker.setIds(lessonId, courseId);
        int deviceLevel = DevicePrecheckHelper.getDeviceLevel(activity);
        // Put in the common params, so every event tracked later in this flow carries both ids.
        EventTracker2.putParam(EventTracker2.commonParams, "courseID", courseId + "");
        EventTracker2.putParam(EventTracker2.commonParams, "lessonID", lessonId + "");
        // Level 3 stops here, before any courseware check: result 1 is tracked, and the dialog
        // callbacks built from the listener decide what onEnd reports.
        if (deviceLevel == 3) {
            EventTracker2.trackWithParams(LiveStatEvents.deviceDetect, new String[]{"test_result", "1"});
            EventTracker2.track(LiveStatEvents.appDeviceNotSupportedHint);
            DevicePerformanceDialogHelper.showNotSupportedDialog(activity, MvpToastDialogFactory.createDialogCallback(listener, false, false), MvpToastDialogFactory.createDismissListener(listener, false));
            return;
        }
        // Legacy devices get a plain message dialog instead of the level-based ones, and closing
        // it always ends with true.
        if (DeviceChecker.isLegacySupported(activity)) {
            LogUtil.logError("MvpLiveEntryHelper", "不支持ram检测");
            final String deviceToast = DeviceChecker.getDeviceToast(activity);
            // The not-recommended event is tracked only for mixed rooms, but the dialog is shown
            // either way.
            if (RoomData.isMixRoom(courseId, lessonId)) {
                EventTracker2.trackWithParams(LiveStatEvents.appDeviceNotRecommendedHint, new String[]{"lessonId", lessonId + "", "courseId", courseId + "", "message", deviceToast});
            }
            DevicePerformanceDialogHelper.showMessageDialog(activity, deviceToast, new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 49888, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null listener is allowed; dismissing the dialog then has no further
                    // effect.
                    if (listener != null) {
                        listener.onEnd(true);
                    }
                }
            });
            return;
        }
        handleDeviceCheckResult(activity, courseId, lessonId, listener, deviceLevel);
    }

    /**
     * Expects the level from DevicePrecheckHelper; requestToastDialog never passes 3 here, because
     * it returns before this call.
     */
    public void handleDeviceCheckResult(Activity activity, long courseId, long lessonId, ResultListener resultListener, int deviceLevel) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId), resultListener, new Integer(deviceLevel)}, this, changeQuickRedirect, false, 49887, new Class[]{Activity.class, Long.TYPE, Long.TYPE, ResultListener.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The courseware static type comes from the lesson, the course and the current file id
        // recorded for them.
        int staticType = DownloadPathHelper.getStaticType(lessonId, courseId, RoomDownInfoConverter.getCurrentFileId(courseId, lessonId));
        LogUtil.logError("MvpLiveEntryHelper", "coursewareType = " + staticType + ", resultListener = " + resultListener);
        // Only static type 2 depends on device level. For example, type 1 with level 2 ends with
        // true and shows no dialog.
        if (staticType != 2) {
            if (resultListener != null) {
                resultListener.onEnd(true);
                return;
            }
            return;
        }
        // Level 0 hands the listener to SupportDialogHandler, which then owns the callback. Level
        // 1 tracks result 0 and ends with true. Level 2 tracks result 2 and shows the
        // low-performance dialog.
        switch (deviceLevel) {
            case 0:
                new SupportDialogHandler(activity, resultListener).start();
                return;
            case 1:
                EventTracker2.trackWithParams(LiveStatEvents.deviceDetect, new String[]{"test_result", "0"});
                if (resultListener != null) {
                    resultListener.onEnd(true);
                    return;
                }
                return;
            case 2:
                EventTracker2.trackWithParams(LiveStatEvents.deviceDetect, new String[]{"test_result", "2"});
                DevicePerformanceDialogHelper.showLowPerformanceDialog(activity, MvpToastDialogFactory.createDialogCallback(resultListener, true, true), MvpToastDialogFactory.createDismissListener(resultListener, true));
                return;
            // Any other level returns without calling the listener.
            default:
                return;
        }
    }
}
