/*
 * Starts entering a mixed room from a route Uri. Guards run in this order: a 2-second block on
 * repeat clicks, a login check that redirects to login, offline cache preparation, and a
 * permission check for the course and lesson. Any guard that fails logs and ends the call, except
 * cache preparation, whose failure is only logged. When all guards pass, old data is cleared, the
 * route is stored for automatic re-entry, a StepInfo built from Uri parameters is stored, and
 * EnterRoomFlow starts with a weak reference to the activity.
 */
package com.dradenor.yike.mvp.service;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.enterroom.flow.EnterRoomFlow;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCacheClearUtil;
import com.baidu.homework.livecommon.baseroom.reentry.AutoReEntryParser;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.permission.EnterPermissionChecker;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.UriParamUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.in.screen.IMixRoomService;
import com.syronix.arc.gate.Arc;

import java.lang.ref.WeakReference;

@Route(path = "/mvp/mix_room")
public class MixRoomServiceImpl implements IMixRoomService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the click throttle is shared by every call. It starts at 0, which makes the first
     * click always pass.
     */
    private static long lastClickTime;

    @Override
    public void init(Context context) {
    }

    @Override // com.syronix.airclass.services.in.screen.IMixRoomService
    public void enterRoom(Activity activity, Uri uri) {
        // A Robust hot-fix patch, when present, handles the call instead.
        if (PatchProxy.proxy(new Object[]{activity, uri}, this, changeQuickRedirect, false, 49871, new Class[]{Activity.class, Uri.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flow gets only a weak reference, so it does not keep the activity alive.
        WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        // Ignore repeated clicks within 2 seconds.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            EnterRoomStatistics.log("2s内重复点击,拦截本次点击");
            ToastUtil.showToast("请勿重复点击");
            return;
        }
        // The time is recorded before the login and permission checks. Example: a click at t=1000
        // rejected for no login makes a retry at t=2500 be blocked too.
        lastClickTime = System.currentTimeMillis();
        if (!LiveContext.getInstance().isLogin()) {
            ToastUtil.showToast("用户未登录");
            EnterRoomStatistics.log("用户未登录");
            LiveContext.getInstance().goLogin((Context) activity);
            return;
        }
        try {
            // A failure here is only logged, and entry continues.
            OfflineCacheHolder.Companion.getInstance().prepare();
        } catch (Exception e) {
            EnterRoomStatistics.log("prepare Exception:" + e);
            e.printStackTrace();
        }
        try {
            // Any exception from reading the Uri or from the check counts as a denial and ends the
            // call.
            if (!EnterPermissionChecker.checkGranted(activity, UriParamUtil.getLong(uri, "courseId"), UriParamUtil.getLong(uri, "lessonId"))) {
                EnterRoomStatistics.logFailure("granted 失败");
                return;
            }
        } catch (Exception e) {
            EnterRoomStatistics.logFailure("granted Exception:" + e);
            e.printStackTrace();
            return;
        }
        // Earlier data is cleared only after every guard has passed, so a rejected attempt leaves
        // it untouched.
        BaseCacheClearUtil.clearBeforeData();
        long courseId = UriParamUtil.getLong(uri, "courseId");
        long lessonId = UriParamUtil.getLong(uri, "lessonId");
        int liveStage = UriParamUtil.getInt(uri, "liveStage", 0);
        AutoReEntryParser.storeRouter(courseId, lessonId, uri.toString());
        // If from, guestMode or pangtingSign is missing from the Uri, it defaults to "unknown", 0
        // or an empty string.
        StepInfo stepInfo = new StepInfo(courseId, lessonId, null, false, true, UriParamUtil.getString(uri, "from", "unknown"), UriParamUtil.getInt(uri, "guestMode", 0), UriParamUtil.getString(uri, "pangtingSign", ""));
        stepInfo.setMixRoom(true);
        stepInfo.setLiveStage(liveStage);
        stepInfo.setEnterRoomTimestamp(TimeUtil.getCurrentTime());
        stepInfo.setAppRouter(uri.toString());
        // The step info is stored before the flow starts.
        stepInfo.storeInfoOnly();
        EnterRoomStatistics.log("-------------------MixRoomServiceImpl 进教室流程开始-------------------");
        EnterRoomStatistics.logInfo(stepInfo.toString());
        Arc.logUpdateLessonID(String.valueOf(lessonId));
        // The weak reference taken at the top is handed on here.
        EnterRoomFlow.start(stepInfo, weakReference);
    }
}
