/*
 * Routes a student from an earlier page through the steps before a class starts: an optional
 * permission page, then either an AI companion page or sign-in and group pages chosen by
 * mixRoomStepType, then a resource download page, and finally either the three-split-screen live
 * page or the mix room. dispatchPage is the entry, and signInPageNextGo, groupPageNextGo and
 * downloadPageNextGo are public continuations that pick the next step and close the page they are
 * given. The singleton keeps shared state: start timestamps written when a step page is launched
 * and read when that step ends, and fromSource, which is sent with jump events. Before the mix
 * room opens, classroom signals are prepared either from a local recorded file or by a live
 * recovery, and the room activity starts only after that succeeds. Each method first asks the
 * patch proxy and returns at once when the proxy reports it handled the call.
 */
package com.dradenor.yike.mvp.dispatch;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.baidu.homework.livecommon.baseroom.enterroom.step.EnterRoomStep;
import com.baidu.homework.livecommon.baseroom.enterroom.netmodel.SignalRecover;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.JumpStep;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.baseroom.util.RoomDispatchGuard;
import com.baidu.homework.livecommon.baseroom.util.RoomSwitchUtil;
import com.baidu.homework.livecommon.baseroom.signal.RoomSignalHelper;
import com.baidu.homework.livecommon.room.RoomEnterChecker;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.preference.LiveCommonPreference;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.trace.DownLoadTrace;
import com.syronix.airclass.live.process.MultiProcessSwitch;
import com.syronix.airclass.services.ServiceManager;
import com.syronix.airclass.services.in.ILiveTimeService;
import com.syronix.airclass.services.in.mvp.IMvpLiveProcess;
import com.syronix.airclass.services.in.screen.ILiveService;
import com.syronix.page.util.ToastUtil;
import com.dradenor.yike.mvp.animation2.AiBxConstants;
import com.dradenor.yike.mvp.animation2.EventCodes;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.message.recover2.SignalRecoverStarter;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;
import com.dradenor.yike.mvp.plugin.group.GroupActivity;
import com.dradenor.yike.mvp.plugin.permission.PermissionActivity;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.signin.SignInActivity;
import com.dradenor.yike.mvp.record.signals.RecordSignalManager;
import com.dradenor.yike.mvp.resourcedown.DownLoadActivity;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.download.ui.log.DebugLog;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadIntents;
import com.dradenor.yike.mvp.resourcedown.mix.RoomEnterArgs;
import com.dradenor.yike.mvp.util.DeviceTimeUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class MixRoomPageDispatcher {
    /**
     * Patch hook shared by every method: when the proxy's result isSupported, the method returns
     * without running its body, or returns the proxy's result for a non-void method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in enterMixRoom only when the cached StepInfo has a non-empty from, and then sent as the
     * "from" field of jump events; because the instance is a singleton, a value from an earlier
     * room stays until it is replaced.
     */
    private String fromSource = "";
    /**
     * Holder idiom: the instance is created on first access to SingletonHolder, and the JVM's
     * class initialisation makes that creation happen once even under concurrent calls.
     */
    public static class SingletonHolder {
        static MixRoomPageDispatcher instance = new MixRoomPageDispatcher();
    }

    public static MixRoomPageDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Entry point for entering a room: it drops rapid repeat calls, reports live time, logs where
     * the call came from, loads the courseware list, and then either shows the permission page or
     * moves on to the AI or step-type dispatch.
     */
    public void dispatchPage(Activity prePage, long courseId, long lessonId, String from) {
        if (PatchProxy.proxy(new Object[]{prePage, new Long(courseId), new Long(lessonId), from}, this, changeQuickRedirect, false, 40017, new Class[]{Activity.class, Long.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // RoomDispatchGuard throttles entry, so a second tap arriving too soon is only logged and
        // does not launch a second chain of pages.
        if (RoomDispatchGuard.isEnterFrequent()) {
            EnterRoomStatistics.warn("enterMixRoomDispatcherPage 频繁调用拦截 from:" + from);
            return;
        }
        ILiveTimeService liveTimeService = ServiceManager.getInstance().getService(ILiveTimeService.class);
        if (liveTimeService != null) {
            liveTimeService.reportLiveTime();
        }
        EnterRoomStatistics.info("enterMixRoomDispatchPage被调用，上个页面：" + prePage.getClass().getSimpleName() + "|from：" + from);
        // Permission page time is reported only when this call comes with from equal to
        // "permission" and showPermissionIfNeeded had stored a start time. For example, a start at
        // 1,000 ms and a call at 4,200 ms gives a spendTime of "3200".
        if ("permission".equals(from) && permissionStartTime > 0) {
            long spend = System.currentTimeMillis() - permissionStartTime;
            EnterRoomEvent.track(EnterRoomEvent.permissionEvent, courseId, lessonId, "spendTime", "" + spend);
        }
        // When the list is null or empty, the room has no courseware entries; the failure is
        // logged and reported, and no page opens.
        RoomDownInfoList roomDownInfoList = RoomDownInfoConverter.createPreloadData(courseId, lessonId);
        if (roomDownInfoList == null || roomDownInfoList.downInfoList == null || roomDownInfoList.downInfoList.isEmpty()) {
            EnterRoomStatistics.error("数据中无此房间课件信息 进教室失败");
            DeviceTimeUtil.report("数据中无此房间课件信息!");
        } else if (!RoomData.isMixScreen(courseId, lessonId) && showPermissionIfNeeded(prePage, courseId, lessonId, from, roomDownInfoList)) {
        } else {
            // Reached for a mix-screen room, where the permission check is skipped, or when
            // showPermissionIfNeeded returned false. When it returned true, the empty branch above
            // stops this call because the permission page has just been launched.
            dispatchAiOrDefault(prePage, courseId, lessonId, roomDownInfoList, from);
        }
    }

    /**
     * Returns true only when it has itself launched PermissionActivity. That needs three things:
     * the device needs permissions, the permission counts as not yet shown, and the room's
     * liveScene is not 2. For example, needsPermission true, isPermissionRequired false and an
     * earlier mark gives isHasShownPermission true, so no page opens and the result is false.
     */
    private boolean showPermissionIfNeeded(Activity prePage, long courseId, long lessonId, String from, RoomDownInfoList roomDownInfoList) {
        boolean isLiveSceneTwo;
        String key;
        Object[] objArr = {prePage, new Long(courseId), new Long(lessonId), from, roomDownInfoList};
        boolean shouldShow = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 40018, new Class[]{Activity.class, Long.TYPE, Long.TYPE, String.class, RoomDownInfoList.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean isNeedPermission = PermissionActivity.needsPermission(prePage);
        // An earlier mark from PermissionCheckUtil is honoured only while the init data does not
        // flag permission as required; when isPermissionRequired is true, this value is false and
        // the page can show again on each entry.
        boolean isHasShownPermission = !((TeachingInit) InitCache.getInstance().getValueForce(courseId, lessonId)).isPermissionRequired() && PermissionCheckUtil.hasShownPermission(courseId, lessonId);
        EnterRoomStatistics.info("是否展现权限弹窗" + (!isHasShownPermission && isNeedPermission) + " needPermission:" + isNeedPermission + " hasShownPermission:" + isHasShownPermission + " from:" + from);
        try {
            // liveRoomExtraInfo is parsed as a JSON object. Any failure here, such as a missing
            // init, a null roomInfo or bad JSON, is caught and treated as a liveScene other than
            // 2, so the permission page may still show.
            TeachingInit teachingInit = InitCache.getInstance().getValue_2(courseId, lessonId);
            JSONObject jo = new JSONObject(teachingInit.roomInfo.liveRoomExtraInfo);
            // the key may come in either spelling
            if (!jo.has("liveScene")) {
                key = "LiveScene";
            } else {
                key = "liveScene";
            }
            // optInt yields 0 when the value is absent or not a number, so only an explicit 2
            // suppresses the permission page.
            int responseLiveScene = jo.optInt(key);
            isLiveSceneTwo = responseLiveScene == 2;
        } catch (Exception e) {
            e.printStackTrace();
            isLiveSceneTwo = false;
        }
        // The start time is stored before launching so that the later "permission" dispatch can
        // time the page. The pair is marked as shown right after launch so that, without the
        // required flag, it is not asked again.
        if (!isHasShownPermission && isNeedPermission && !isLiveSceneTwo) {
            permissionStartTime = System.currentTimeMillis();
            JumpTracker.record(lessonId, JumpStep.JUMP_PER_START);
            prePage.startActivity(DownloadIntents.createDownloadIntent(prePage, PermissionActivity.class, lessonId, courseId, roomDownInfoList, from));
            PermissionCheckUtil.markPermissionShown(courseId, lessonId);
        }
        // Repeats the launch condition to produce the return value, so dispatchPage stops exactly
        // when a page was started.
        if (!isHasShownPermission && isNeedPermission && !isLiveSceneTwo) {
            shouldShow = true;
        }
        return shouldShow;
    }

    /**
     * Maps mixRoomStepType through the nested checks. 0 and 1 fall through to the download page, 2
     * and 4 reach the sign-in page, and 3 reaches the group page. Any other value is logged as
     * unsupported and opens nothing. For example, 4 passes i != 3, fails i != 4, leaves that block
     * and lands on jumpToSignInPage.
     */
    public void dispatchByStepType(Activity prePage, long courseId, long lessonId, RoomDownInfoList roomDownInfoList, String from) {
        if (PatchProxy.proxy(new Object[]{prePage, new Long(courseId), new Long(lessonId), roomDownInfoList, from}, this, changeQuickRedirect, false, 40019, new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.info("开始签到分组等流程下发 pageDispatcher被调用，上个页面：" + prePage.getClass().getSimpleName() + "|mixRoomStepType：" + roomDownInfoList.mixRoomStepType);
        int i = roomDownInfoList.mixRoomStepType;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            EnterRoomStatistics.error("尚未兼容的类型:[mixRoomStepType=" + roomDownInfoList.mixRoomStepType + "]");
                            return;
                        }
                    } else {
                        jumpToGroupPage(prePage, courseId, lessonId, roomDownInfoList, from);
                        return;
                    }
                }
                jumpToSignInPage(prePage, courseId, lessonId, roomDownInfoList, from);
                return;
            }
        }
        jumpToDownloadPage(prePage, courseId, lessonId, roomDownInfoList);
    }

    /**
     * Opens the resource download step. The download intent's flag is the opposite of the
     * mix-screen check, and EnterRoomStep then gets the cached StepInfo for this course and
     * lesson.
     */
    public void jumpToDownloadPage(Activity prePage, long courseId, long lessonId, RoomDownInfoList roomDownInfoList) {
        if (PatchProxy.proxy(new Object[]{prePage, new Long(courseId), new Long(lessonId), roomDownInfoList}, this, changeQuickRedirect, false, 40020, new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class}, Void.TYPE).isSupported) {
            return;
        }
        JumpTracker.record(lessonId, JumpStep.JUMP_DOWNLOAD_START);
        ILiveTimeService liveTimeService = ServiceManager.getInstance().getService(ILiveTimeService.class);
        if (liveTimeService != null) {
            liveTimeService.reportLiveTime();
        }
        EnterRoomStatistics.info("开始进教室前的下载资源流程，jumpToDownloadPage被调用 上个页面：" + prePage.getClass().getSimpleName() + "|mixRoomStepType=" + roomDownInfoList.mixRoomStepType);
        // The mix-screen flag decides whether the separate live process is kept or released before
        // the download page starts.
        updateLiveProcess(RoomData.isMixScreen(courseId, lessonId));
        JumpTracker.record(lessonId, JumpStep.PROCESS_START);
        prePage.startActivity(DownloadIntents.createDownloadProcessIntent(prePage, lessonId, courseId, roomDownInfoList, !RoomData.isMixScreen(courseId, lessonId)));
        EnterRoomStep.enterStep(prePage, StepInfoCache.getInstance().getValue_2(courseId, lessonId));
    }

    /**
     * When to is false, meaning the room is not mix screen, the live process service gets its
     * visibility from the multi-process switch and is then released.
     */
    private void updateLiveProcess(boolean to) {
        if (PatchProxy.proxy(new Object[]{new Byte(to ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40021, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (to && ServiceManager.getInstance().getService(IMvpLiveProcess.class).isProcessing()) {
            ServiceManager.getInstance().getService(IMvpLiveProcess.class).setProcessing(true);
        }
        DownLoadTrace.trace("独立进程");
        if (!to) {
            ServiceManager.getInstance().getService(IMvpLiveProcess.class).setLiveVisible(MultiProcessSwitch.isOpenMultiProcess(false));
            ServiceManager.getInstance().getService(IMvpLiveProcess.class).release();
        }
    }

    /**
     * Stores signInStartTime before launching so that recordSignInDuration can measure the sign-in
     * step when signInPageNextGo runs.
     */
    private void jumpToSignInPage(Activity prePage, long courseId, long lessonId, RoomDownInfoList roomDownInfoList, String from) {
        if (PatchProxy.proxy(new Object[]{prePage, new Long(courseId), new Long(lessonId), roomDownInfoList, from}, this, changeQuickRedirect, false, 40022, new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.info("进入签到页，jumpToSignInPage被调用 上个页面：" + prePage.getClass().getSimpleName() + "|mixRoomStepType=" + roomDownInfoList.mixRoomStepType);
        signInStartTime = TimeUtil.currentTimeMillis();
        JumpTracker.record(lessonId, JumpStep.JUMP_SIGN_START);
        prePage.startActivity(DownloadIntents.createDownloadIntent(prePage, SignInActivity.class, lessonId, courseId, roomDownInfoList, from));
        EnterRoomStep.enterStep(prePage, StepInfoCache.getInstance().getValue_2(courseId, lessonId));
    }

    /**
     * Same pattern as sign-in, but the intent comes from LiveRoomEntryParams and groupStartTime is
     * stored for recordGroupDuration.
     */
    private void jumpToGroupPage(Activity prePage, long courseId, long lessonId, RoomDownInfoList roomDownInfoList, String from) {
        if (PatchProxy.proxy(new Object[]{prePage, new Long(courseId), new Long(lessonId), roomDownInfoList, from}, this, changeQuickRedirect, false, 40023, new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.info("进入分组页，jumpToGroupPage被调用 上个页面：" + prePage.getClass().getSimpleName() + "|mixRoomStepType=" + roomDownInfoList.mixRoomStepType);
        groupStartTime = TimeUtil.currentTimeMillis();
        JumpTracker.record(lessonId, JumpStep.JUMP_GROUP_START);
        prePage.startActivity(LiveRoomEntryParams.buildIntent(prePage, GroupActivity.class, lessonId, courseId, roomDownInfoList, from));
        EnterRoomStep.enterStep(prePage, StepInfoCache.getInstance().getValue_2(courseId, lessonId));
    }

    /**
     * Continues after sign-in. Type 2 goes to download, type 4 goes on to grouping, and any other
     * type is only logged. In every case the duration is recorded first and prePage is closed
     * last, but only if it is no longer the top activity.
     */
    public void signInPageNextGo(Activity prePage, long courseId, long lessonId, RoomDownInfoList roomDownInfoList, String from) {
        if (PatchProxy.proxy(new Object[]{prePage, new Long(courseId), new Long(lessonId), roomDownInfoList, from}, this, changeQuickRedirect, false, 40024, new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        JumpTracker.record(lessonId, JumpStep.JUMP_SIGN_END);
        EnterRoomStatistics.info("签到成功 开始下一步，signInPageNextGo被调用 上个页面：" + prePage.getClass().getSimpleName() + "|mixRoomStepType=" + roomDownInfoList.mixRoomStepType);
        recordSignInDuration(courseId, lessonId);
        int i = roomDownInfoList.mixRoomStepType;
        if (i != 2) {
            if (i == 4) {
                jumpToGroupPage(prePage, courseId, lessonId, roomDownInfoList, from);
            } else {
                EnterRoomStatistics.error("signInPageNextGo mixRoomStepType 无匹配类型");
            }
        } else {
            jumpToDownloadPage(prePage, courseId, lessonId, roomDownInfoList);
        }
        finishLastActivity(prePage);
    }

    /**
     * Continues after grouping: types 3 and 4 both go to the download page, and any other type is
     * logged with no new page. prePage is then handled by finishLastActivity.
     */
    public void groupPageNextGo(Activity prePage, long courseId, long lessonId, RoomDownInfoList roomDownInfoList) {
        if (PatchProxy.proxy(new Object[]{prePage, new Long(courseId), new Long(lessonId), roomDownInfoList}, this, changeQuickRedirect, false, 40025, new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.info("分组成功 开始下一步，groupPageNextGo被调用 上个页面：" + prePage.getClass().getSimpleName() + "|mixRoomStepType=" + roomDownInfoList.mixRoomStepType);
        JumpTracker.record(lessonId, JumpStep.JUMP_GROUP_END);
        recordGroupDuration(courseId, lessonId);
        int i = roomDownInfoList.mixRoomStepType;
        if (i != 3 && i != 4) {
            EnterRoomStatistics.info("groupPageNextGo mixRoomStepType=" + roomDownInfoList.mixRoomStepType + " 无匹配类型");
        } else {
            jumpToDownloadPage(prePage, courseId, lessonId, roomDownInfoList);
        }
        finishLastActivity(prePage);
    }

    /**
     * Runs once resources are downloaded and unpacked. Mix-screen rooms open through the live
     * service, and all others go through enterMixRoom. ENTER_END is recorded under init.lessonId,
     * while the branch check uses args.
     */
    public void downloadPageNextGo(Activity downloadPreActivity, final RoomEnterArgs args, final Init init, DownloadViewManager viewManager) {
        if (PatchProxy.proxy(new Object[]{downloadPreActivity, args, init, viewManager}, this, changeQuickRedirect, false, 40026, new Class[]{Activity.class, RoomEnterArgs.class, Init.class, DownloadViewManager.class}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.info("资源下载并解压完成，downloadPageNextGo被调用 上个页面：" + downloadPreActivity.getClass().getSimpleName());
        JumpTracker.record(init.lessonId, JumpStep.ENTER_END);
        if (RoomData.isMixScreen(args.courseId, args.lessonId)) {
            JumpTracker.record(args.lessonId);
            enterMixScreen(downloadPreActivity, args.courseId, args.lessonId);
        } else {
            enterMixRoom(downloadPreActivity, args, init, viewManager);
        }
    }

    /**
     * Opens the live page through ILiveService with an empty extras map, then closes the download
     * page if it is no longer on top.
     */
    public void enterMixScreen(Activity downloadPreActivity, final long courseId, final long lessonId) {
        if (PatchProxy.proxy(new Object[]{downloadPreActivity, new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 40027, new Class[]{Activity.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.info("enterMixScreen 进入三分屏教室");
        ServiceManager.getInstance().getService(ILiveService.class).openLive(downloadPreActivity, courseId, lessonId, new HashMap<>());
        finishLastActivity(downloadPreActivity);
    }

    /**
     * Enters the mix room in stages. It checks that the room can be entered, checks the enter data
     * down to signoLocalSource, and then prepares signals: from a local recorded file when the
     * style switch is on, otherwise by a live signal recovery. Each failure path sets
     * KEY_ENTER_ROOM_NO_ERROR to false where shown and calls showRequestError when a viewManager
     * was given.
     */
    public void enterMixRoom(final Activity downloadPreActivity, final RoomEnterArgs args, final Init init, DownloadViewManager viewManager) {
        Object[] objArr = {downloadPreActivity, args, init, viewManager};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 40028, new Class[]{Activity.class, RoomEnterArgs.class, Init.class, DownloadViewManager.class}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.info("enterMixRoom 进入融合教室");
        try {
            // A room that fails the enterable check stops here, so a live room that is already
            // open is not started a second time.
            if (!RoomEnterChecker.isRoomEnterable(downloadPreActivity, args.courseId, args.lessonId)) {
                EnterRoomStatistics.error("enterMixRoom:房间校验失败（直播间或已开启，避免重复启动）");
                DebugLog.debug("enterMixRoom:granted失败");
                LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
                if (viewManager != null) {
                    viewManager.showRequestError();
                    return;
                }
                return;
            }
        } catch (Exception e) {
            if (viewManager != null) {
                viewManager.showRequestError();
            }
            EnterRoomStatistics.error(e.toString());
        }
        final TeachingInitroom roomInit = InitRoomCache.getInstance().getValue_2(args.courseId, args.lessonId);
        // Every link down to signoLocalSource must be present because its type chooses the signal
        // mode just below. If any link is null, a toast is shown and entry stops.
        if (roomInit == null || roomInit.studentTplConf == null || roomInit.studentTplConf.styleConfigDTO == null || roomInit.studentTplConf.styleConfigDTO.signoLocalSource == null) {
            ToastUtil.show("数据异常 ENTER");
            DebugLog.debug("数据异常，请检查enter接口数据");
            EnterRoomStatistics.error("数据异常，请检查enter接口数据");
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
            if (viewManager != null) {
                viewManager.showRequestError();
                return;
            }
            return;
        }
        // switchOn selects the local recorded-signal path; when it is off, the live recovery path
        // below is used.
        boolean switchOn = StyleConfigDTO.isSwitchOn(roomInit.studentTplConf.styleConfigDTO.signoLocalSource.type);
        EnterRoomStatistics.info("调用信令初始化方法,等待信令初始化回调[是否使用本地信令:" + switchOn + "]");
        StepInfo stepInfo2 = StepInfoCache.getInstance().getValue_2(args.courseId, args.lessonId);
        if (stepInfo2 != null && !TextUtils.isEmpty(stepInfo2.getFrom())) {
            this.fromSource = stepInfo2.getFrom();
        }
        if (switchOn) {
            // local (recorded) signals
            final String pPTResourcesPath = DownloadPathHelper.getPPTResourcesPath(args.courseId, args.lessonId, String.valueOf(RoomData.getLiveRoomId(args.courseId, args.lessonId)));
            EnterRoomStatistics.info("本地信令文件路径:" + pPTResourcesPath);
            // The start time is taken before any async work so that the reported spendTime covers
            // the whole local signal setup.
            final long startTime = System.currentTimeMillis();
            // The callback carries the activity, args, init, view manager and start time into
            // onLocalSignalResult, which runs when RecordSignalManager finishes.
            Callback recordSignalCallback = result -> onLocalSignalResult(downloadPreActivity, args, init, viewManager, startTime, result);
            // When the local signals are already loaded, the room opens at once and success is
            // reported with the elapsed time; reportEnterResult also closes the download page.
            if (RoomSignalHelper.isLocalSignalReady(args.courseId, args.lessonId)) {
                startLocalRoom(downloadPreActivity, args, init);
                reportEnterResult(downloadPreActivity, args, true, System.currentTimeMillis() - startTime);
                return;
            }
            // Otherwise loading is asynchronous and this method returns; entry then continues in
            // onLocalSignalResult.
            RecordSignalManager.getInstance().initAsync(recordSignalCallback, args.courseId, args.lessonId, pPTResourcesPath);
            return;
        }
        // The live path needs a StepInfo for SignalRecoverStarter, so a missing cache entry ends
        // entry with an error view.
        if (stepInfo2 == null) {
            EnterRoomStatistics.info("异常 stepInfo == null");
            if (viewManager != null) {
                viewManager.showRequestError();
                return;
            }
            return;
        }
        // live signals: recover them before entering the room
        DataCallback callback = new DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 40040, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onRecover((SignalRecover) obj);
            }

            public void onRecover(SignalRecover recover) {
                if (PatchProxy.proxy(new Object[]{recover}, this, changeQuickRedirect, false, 40039, new Class[]{SignalRecover.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Repeated recovery callbacks within the guard's window are ignored, so the room
                // activity is not launched twice.
                if (RoomDispatchGuard.isRecoverFrequent()) {
                    EnterRoomStatistics.warn("直播信令恢复异常频繁回调 EnterRoomStep");
                    return;
                }
                // A non-null recovery opens the room, and null marks the entry as failed and shows
                // an error. Both outcomes then close the download page if it is not on top.
                if (recover != null) {
                    MixRoomPageDispatcher.this.startLiveRoom(downloadPreActivity, args, init);
                } else {
                    LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
                    EnterRoomStatistics.error("直播信令初始化失败 进教室失败");
                    ToastUtil.show("进教室失败啦，请重新进教室哦~");
                    if (viewManager != null) {
                        viewManager.showRequestError();
                    }
                }
                MixRoomPageDispatcher.this.finishLastActivity(downloadPreActivity);
            }
        };
        // When the recorded signals can already be recovered, the network recovery is skipped and
        // the room opens directly.
        if (RoomSignalHelper.isRecordSignalRecoverable(init.courseId, init.lessonId)) {
            startLiveRoom(downloadPreActivity, args, init);
            finishLastActivity(downloadPreActivity);
            return;
        }
        // Starts the live recovery with the cached StepInfo; its result arrives in the
        // DataCallback above.
        SignalRecoverStarter signalRecoverStarter = new SignalRecoverStarter(callback);
        signalRecoverStarter.startEnterRoom(stepInfo2, downloadPreActivity);
    }

    /**
     * Handles the local signal load. A non-null result opens the room, and null marks failure and
     * shows an error. Either way the outcome and elapsed time are reported, and reportEnterResult
     * then closes the download page.
     */
    private void onLocalSignalResult(Activity downloadPreActivity, RoomEnterArgs args, Init init, DownloadViewManager viewManager, long startTime, Object obj) {
        if (PatchProxy.proxy(new Object[]{downloadPreActivity, args, init, viewManager, new Long(startTime), obj}, this, changeQuickRedirect, false, 40036, new Class[]{Activity.class, RoomEnterArgs.class, Init.class, DownloadViewManager.class, Long.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Guards against the loader calling back several times in quick succession.
        if (RoomDispatchGuard.isLocalSignalFrequent()) {
            EnterRoomStatistics.warn("本地信令异常频繁回调 RecordSignalManager");
            return;
        }
        if (obj != null) {
            startLocalRoom(downloadPreActivity, args, init);
        } else {
            LivePreferenceUtils.putBoolean(LiveCommonPreference.KEY_ENTER_ROOM_NO_ERROR, false);
            EnterRoomStatistics.error("本地信令初始化失败 进教室失败 ");
            ToastUtil.show("进教室失败啦，请重新进教室哦~");
            if (viewManager != null) {
                viewManager.showRequestError();
            }
        }
        reportEnterResult(downloadPreActivity, args, obj != null, System.currentTimeMillis() - startTime);
    }

    /**
     * Launches the room after live signal recovery. It builds the same intent as startLocalRoom
     * with source "download", and also writes a download trace.
     */
    private void startLiveRoom(Activity downloadPreActivity, RoomEnterArgs args, Init init) {
        if (PatchProxy.proxy(new Object[]{downloadPreActivity, args, init}, this, changeQuickRedirect, false, 40029, new Class[]{Activity.class, RoomEnterArgs.class, Init.class}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.info("直播信令初始化成功 开始跳转进入教室 执行startActivity");
        // Event fields go as key and value pairs: notNormal "0", isJump "1", and from taken from
        // fromSource.
        EnterRoomEvent.track(EnterRoomEvent.jumpEvent, args.courseId, args.lessonId, "notNormal", "0", "isJump", "1", "from", this.fromSource);
        DownLoadTrace.trace("直播间展现");
        downloadPreActivity.startActivity(DownloadIntents.createLiveDownloadIntent(downloadPreActivity, args.lessonId, args.courseId, args.activityClass, init, "download"));
    }

    /**
     * Launches the room after local signals are ready; it sends the same jump event as
     * startLiveRoom but writes no download trace.
     */
    private void startLocalRoom(Activity downloadPreActivity, RoomEnterArgs args, Init init) {
        if (PatchProxy.proxy(new Object[]{downloadPreActivity, args, init}, this, changeQuickRedirect, false, 40030, new Class[]{Activity.class, RoomEnterArgs.class, Init.class}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomStatistics.info("本地信令初始化成功 开始跳转进入教室 执行startActivity");
        EnterRoomEvent.track(EnterRoomEvent.jumpEvent, args.courseId, args.lessonId, "notNormal", "0", "isJump", "1", "from", this.fromSource);
        downloadPreActivity.startActivity(DownloadIntents.createLiveDownloadIntent(downloadPreActivity, args.lessonId, args.courseId, args.activityClass, init, "download"));
    }

    /**
     * Tracks the outcome as key and value pairs; for example, success true and time 850 send
     * isSuccess "1" and spendTime "850". The download page is then closed if it is not on top.
     */
    private void reportEnterResult(Activity downloadPreActivity, RoomEnterArgs args, boolean success, long time) {
        if (PatchProxy.proxy(new Object[]{downloadPreActivity, args, new Byte(success ? (byte) 1 : (byte) 0), new Long(time)}, this, changeQuickRedirect, false, 40031, new Class[]{Activity.class, RoomEnterArgs.class, Boolean.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        EnterRoomEvent.track(EnterRoomEvent.resultEvent, args.courseId, args.lessonId, "isSuccess", success ? "1" : "0", "spendTime", "" + time);
        finishLastActivity(downloadPreActivity);
    }

    /**
     * Measures only when a start time was stored. The duration goes into the cached StepInfo, and
     * the start is reset to 0, so a second call without a new start logs 0 and writes nothing.
     * Example: a start of 10,000 and a now of 13,500 stores 3,500 ms.
     */
    private void recordSignInDuration(long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 40032, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long signDuration = 0;
        if (signInStartTime > 0) {
            signDuration = TimeUtil.currentTimeMillis() - signInStartTime;
            // StepInfo is read from the cache and dereferenced directly, so this step relies on
            // the cache holding an entry for the course and lesson.
            StepInfo stepInfo = StepInfoCache.getInstance().getValue_2(courseId, lessonId);
            stepInfo.setSignDuration(signDuration);
            stepInfo.storeInfoOnly();
            signInStartTime = 0;
        }
        EnterRoomStatistics.info("签到完成，签到时长：" + signDuration);
    }

    /**
     * Milliseconds at which the sign-in step began; it is set by jumpToSignInPage and by
     * dispatchAiOrDefault, and 0 means no step is being timed.
     */
    private long signInStartTime;
    /**
     * Milliseconds at which the group page was launched; 0 means not timing.
     */
    private long groupStartTime;
    /**
     * Milliseconds at which the permission page was launched; it is read by dispatchPage when from
     * is "permission".
     */
    private long permissionStartTime;

    /**
     * Same rule as recordSignInDuration: it measures only from a stored start, saves the value
     * into StepInfo's group duration and resets the start to 0.
     */
    private void recordGroupDuration(long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 40033, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long groupDuration = 0;
        if (groupStartTime > 0) {
            groupDuration = TimeUtil.currentTimeMillis() - groupStartTime;
            StepInfo stepInfo = StepInfoCache.getInstance().getValue_2(courseId, lessonId);
            stepInfo.setGroupDuration(groupDuration);
            stepInfo.storeInfoOnly();
            groupStartTime = 0;
        }
        EnterRoomStatistics.info("分组完成，分组时长：" + groupDuration);
    }

    /**
     * A DownLoadActivity first releases its player. The page is then finished only when it is no
     * longer the top activity, so a page still in front is left open.
     */
    private void finishLastActivity(Activity downloadPreActivity) {
        if (PatchProxy.proxy(new Object[]{downloadPreActivity}, this, changeQuickRedirect, false, 40034, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (downloadPreActivity instanceof DownLoadActivity) {
            ((DownLoadActivity) downloadPreActivity).releasePlayer();
        }
        boolean isNeedFinish = !ActivityUtils.isTopActivity(downloadPreActivity);
        EnterRoomStatistics.info("执行 finishLastActivity isNeedFinish:" + isNeedFinish);
        if (isNeedFinish) {
            EnterRoomStatistics.info(downloadPreActivity.getClass().getSimpleName() + "调用finish关闭");
            downloadPreActivity.finish();
        }
    }

    /**
     * Reads the AIAccompany room switch and tracks whether it matched. When the switch is off,
     * dispatch goes by step type. When it is on, the AI companion page opens instead, and
     * signInStartTime is stored for it.
     */
    private void dispatchAiOrDefault(Activity downloadPreActivity, long courseId, long lessonId, RoomDownInfoList roomDownInfoList, String from) {
        if (PatchProxy.proxy(new Object[]{downloadPreActivity, new Long(courseId), new Long(lessonId), roomDownInfoList, from}, this, changeQuickRedirect, false, 40035, new Class[]{Activity.class, Long.TYPE, Long.TYPE, RoomDownInfoList.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean aiSwitch = RoomSwitchUtil.Switches.isSwitchOn(courseId, lessonId, "AIAccompany");
        AiBxConstants.logger.i("MixPageDispatcher", "aiSwitch = " + aiSwitch);
        EventTracker2.track(EventCodes.aiSwitchEvent, new String[]{"match", aiSwitch ? "1" : "0"});
        if (!aiSwitch) {
            dispatchByStepType(downloadPreActivity, courseId, lessonId, roomDownInfoList, from);
            return;
        }
        JumpTracker.record(lessonId, JumpStep.AI_BX_START);
        EnterRoomStatistics.info("进入AI伴学破冰页面，jumpToSignInPage被调用 上个页面：" + downloadPreActivity.getClass().getSimpleName());
        signInStartTime = TimeUtil.currentTimeMillis();
        // The AI page is launched with the same download-style intent as the sign-in and
        // permission pages, carrying the course, lesson, courseware list and from.
        downloadPreActivity.startActivity(DownloadIntents.createDownloadIntent(downloadPreActivity, AiBxPreActivity.class, lessonId, courseId, roomDownInfoList, from));
        EnterRoomStep.enterStep(downloadPreActivity, StepInfoCache.getInstance().getValue_2(courseId, lessonId));
    }

    public void release() {
    }
}
