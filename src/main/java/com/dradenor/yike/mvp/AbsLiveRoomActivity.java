/*
 * Base activity for a live class room. onCreate checks login and the "init" intent extra, builds
 * MvpData from it, pushes its ids into request parameters and stat logs, then creates the session
 * manager and the restore helper and reports room entry. Later lifecycle and input callbacks
 * forward to three shared objects: the session (pause, report cancel, play state, destroy), the
 * RestoreHelper (reenter and timeout dialogs), and the optional LiveRoomController in
 * roomDelegate. loadMvpData must run before initSession and resetState, because both read mvpData.
 * onDestroy clears the static and singleton state set up for the lesson so the next room starts
 * fresh.
 */
package com.dradenor.yike.mvp;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baidu.homework.activity.live.base.LiveBaseCallback;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.LiveStateCallback;
import com.baidu.homework.livecommon.room.callback.LiveRoomCallback;
import com.baidu.homework.livecommon.lcs.LiveConfigManager;
import com.baidu.homework.livecommon.lcs.LiveSignal;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.request.RequestParam;
import com.baidu.homework.livecommon.task.BaseTask;
import com.baidu.homework.livecommon.task.TaskScheduler;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.BaseRoomData;
import com.baidu.homework.livecommon.baseroom.RoomInfoProvider;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomStateListener;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomLogger;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStats;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCacheInspector;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.CpuArchUtil;
import com.baidu.homework.livecommon.baseroom.util.JumpStep;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.baseroom.util.VolumeChangeObserver;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.event.process.EventProcessor;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.RestoreEvents;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.WindowHelper;
import com.baidu.homework.livecommon.voice.InteractStats;
import com.baidu.homework.stat.EventStats;
import com.baidu.homework.stat.StatEvents;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.device.LowDeviceChecker;
import com.syronix.trace.DownLoadTrace;
import com.syronix.arc.gate.Arc;
import com.syronix.common.cache.CpuThreadConfig;
import com.syronix.common.logger.Logger;
import com.syronix.model.IsLowDevicePreference;
import com.syronix.plugin.H5PluginUtil;
import com.dradenor.yike.lib.performance.PerformanceConfig;
import com.dradenor.yike.mvp.actions.MVPRecordCancelAction;
import com.dradenor.yike.mvp.common.device.MemoryTrimMonitor;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.data.LabelIdSaver;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.h5.service.FePluginService;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.offline.model.OfflineStepInfo;
import com.dradenor.yike.mvp.offline.repository.cache.OfflineStepCache;
import com.dradenor.yike.mvp.page.BaseClassFragment;
import com.dradenor.yike.mvp.page.BasePageFragment;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.imp.ImpAdService;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;
import com.dradenor.yike.mvp.util.DeviceChecker;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.util.deviceperformance.RenderMonitorHelper;
import com.dradenor.yike.mvp.util.deviceperformance.RestoreHelper;
import com.dradenor.yike.mvp.windoworder.ApiPreloader;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上课基类Activity
 */
public abstract class AbsLiveRoomActivity extends RoomBaseActivity implements LiveBaseCallback, LiveStateCallback, LiveRoomCallback,
        RoomStateListener, RoomInfoProvider, MvpHost {
    /**
     * Every method here first passes its arguments and this field to PatchProxy.proxy; when the
     * result reports isSupported, the method returns that result, or simply returns, and skips its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Room controller that most UI callbacks forward to; it can be null, so each forwarding use
     * here checks it first, while getController, getBarController and getRoomContext hand it out
     * as is, null included.
     */
    public LiveRoomController roomDelegate;
    /**
     * Created in onCreate only after all validation passes, with a callback that finishes the
     * activity; it shows the reenter and H5 timeout dialogs, is cleaned up in onStop and released
     * in onDestroy.
     */
    private RestoreHelper roomController;
    public boolean isTeacherOnline = false;
    public final static Logger logger = new Logger("MVP", true);
    public boolean isStopped2 = false;
    /**
     * 是否重建
     */
    private boolean isRecreated = false;
    /**
     * Course data built from the Init extra by loadMvpData; it stays null when onCreate exits
     * early, which is why finish, onRestart, onHomeKeyEvent and getRoomId substitute -1 or 0 for
     * its ids.
     */
    private MvpData mvpData;
    /**
     * Built in initSession from mvpData's ids; lifecycle callbacks pause it, cancel its report,
     * pass play-state changes and destroy it, each after a null check.
     */
    private RoomSessionManager session;
    /**
     * Set true in onCreate when no restore lesson id was saved or the activity was rebuilt; read
     * by the delayed resume check and returned by isRoomActive.
     */
    private boolean shouldShowQuitDialog = false;
    /**
     * Set true by the delayed check that onResume posts, once that check has run.
     */
    private boolean isResumeChecked = false;
    /**
     * Only created when the render monitor switch matches 1; otherwise it stays null, so onDestroy
     * checks it before release.
     */
    private RenderMonitorHelper renderMonitor;
    /**
     * Holder for a permission requester set and read from outside through the setter and getter at
     * the end of the class.
     */
    private PermissionRequester permissionCallback;

    /**
     * Order matters: fragment state is stripped before super.onCreate, then login, the Init extra
     * and positive ids are checked, each failure finishing with a toast, before any room object is
     * built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 37134, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bundle means a fresh start rather than a rebuild, so label ids saved by an
        // earlier instance are cleared.
        if (savedInstanceState == null) {
            LabelIdSaver.clearSaveData();
        }
        logger.e(pageName, "检测MvpMainActivity实例：" + hashCode());
        // Records the saved restore lesson id together with whether a saved bundle arrived, before
        // any check can finish the activity.
        EventTracker2.track(RestoreEvents.restoreOnCreate, "restore_lessonId", "" + CpuThreadConfig.getLong("KEY_RESTORE_LESSON_ID"), "instance_value", savedInstanceState == null ? "null" : "not null");
        // Rebuild path after the system killed the activity.
        if (savedInstanceState != null) {
            // 重建时丢弃系统保存的Fragment状态
            savedInstanceState.remove("android:support:fragments");
            // Both the framework and support-library fragment keys are dropped so that
            // super.onCreate finds no fragment state to restore and the room builds its own
            // fragments instead.
            savedInstanceState.remove("android:fragments");
            // AndroidX keeps fragment state inside a nested bundle of the saved-state registry, so
            // the support key is removed there too.
            Bundle savedState = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (savedState != null) {
                savedState.remove("android:support:fragments");
            }
            logger.e(pageName, "重建逻辑，在这里清理下");
            // Resets the shared message dispatcher before this rebuilt instance sets anything up.
            MvpMessageDispatcher.release();
            isRecreated = true;
        }
        // Must run after the bundle cleanup above, since it is the call that would restore
        // fragments.
        super.onCreate(savedInstanceState);
        // Refreshes window density values when the application reports they are out of date;
        // onResume repeats this later on a delay.
        if (DensityUtil.shouldRefresh(getApplication())) {
            WindowHelper.refresh(getApplication(), this);
        }
        // Finishing here happens before loadMvpData, so finish() sees a null mvpData and reports
        // ids of -1.
        if (!LiveContext.getInstance().isLogin()) {
            ToastUtil.showToast("用户未登录");
            finish();
            return;
        }
        Init init = null;
        if (getIntent() != null) {
            // The Init object arrives as a Serializable extra under the key "init"; a missing
            // intent or extra both end in the failure below.
            init = (Init) getIntent().getSerializableExtra("init");
        }
        if (init == null) {
            ToastUtil.showToast("课程信息验证失败");
            finish();
            return;
        }
        // Must precede initSession and resetState, which both read mvpData.
        loadMvpData(init);
        // Rejects non-positive ids; for example lessonId 0 or courseId -5 shows the toast and
        // finishes, while 101 and 7 pass.
        if (mvpData.lessonId <= 0 || mvpData.courseId <= 0) {
            ToastUtil.showToast("课程信息验证失败");
            finish();
            return;
        }
        logger.e("Container_life", "容器开关：" + ContainerLog.isContainer(mvpData.courseId, mvpData.lessonId));
        logger.e("Container_life", "进程id：" + Process.myPid());
        Arc.logUpdateLessonID(mvpData.lessonId == 0 ? "233" : String.valueOf(mvpData.lessonId));
        // Sets the content view and creates the session; resetState then logs course fields and
        // reports room entry.
        initSession();
        resetState();
        // The observer is enabled but not kept in a field.
        VolumeChangeObserver volumeChangeObserver = new VolumeChangeObserver(this);
        volumeChangeObserver.setEnabled(true);
        EventTracker2.track(EventType.SCREEN_MODE, "type", "1");
        // The callback handed to the helper simply finishes this activity.
        roomController = new RestoreHelper(this, mvpData.courseId, mvpData.lessonId, new Callback() {
            @Override
            public void callback(Object object) {
                if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 37174, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });

        // Example: a saved id of 0 on a fresh start sets the flag; a saved nonzero id on a fresh
        // start leaves it false; any rebuild sets it regardless of the id.
        long savedLessonId = CpuThreadConfig.getLong("KEY_RESTORE_LESSON_ID");
        EventTracker2.track(LiveStatEvents.rebuildCheckRestore, "savedLessonId", savedLessonId + "", "savedInstanceState", savedInstanceState != null ? "not null" : "null");
        if (savedLessonId == 0 || savedInstanceState != null) {
            shouldShowQuitDialog = true;
        }
        // The render monitor runs only while the remote switch matches 1.
        if (AppSwitchConfig.getSwitch(AppSwitchKeys.ConfigKey.newRenderMonitorSwitch).match == 1) {
            renderMonitor = new RenderMonitorHelper(this);
            renderMonitor.start();
        }
    }

    /**
     * Returns the restore helper, which is null until onCreate has passed validation.
     */
    public RestoreHelper readSavedFlags() {
        return roomController;
    }

    /**
     * Returns true when the check fails and false when it passes: the Init extra must exist and
     * the init room cache must hold a value for its course and lesson id. It reads the intent
     * directly, so it does not depend on mvpData.
     */
    public boolean reportDeviceInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37135, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Init init = null;
        if (getIntent() != null) {
            init = (Init) getIntent().getSerializableExtra("init");
        }
        if (init == null) {
            logger.e("checkData", "bundle中Init为空");
            ToastUtil.showToast("课程信息验证失败");
            return true;
        }
        // Looks the cache up by the ids carried in Init itself.
        if (InitRoomCache.getInstance().getValue(init.courseId, init.lessonId) == null) {
            logger.e("checkData", "initRoom为空");
            ToastUtil.showToast("课程信息验证失败");
            return true;
        }
        return false;
    }

    /**
     * Tracks the restart with -1 ids if the activity was never set up.
     */
    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRestart();
        RoomStatEvent.track(RoomStatEvent.RESTART, mvpData == null ? -1 : mvpData.courseId, mvpData == null ? -1 : mvpData.lessonId);
    }

    /**
     * Static, so it can run without a room instance; the task waits 2000 ms, then restores the
     * room only if none is open by then.
     */
    public static void tryRestoreClassRoom(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 37137, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        TaskScheduler.schedule(new BaseTask() {
            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37175, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                logger.e("room", "tryRestoreClassRoom() 等待执行");
                // The check runs when the task fires, not when it is scheduled, so a room opened
                // during the wait stops the restore.
                if (ActivityUtils.isRoomOpen(context)) {
                    return;
                }
                logger.e("room", "tryRestoreClassRoom() 执行");
                // Builds a signal with a fixed number and a JSON payload carrying a randomDelay of
                // 1 and a toast text, then sends it through the dispatcher with link source 2.
                LiveSignal liveSignal = new LiveSignal();
                liveSignal.sign_no = 31097;
                ToastUtil.showToast("页面恢复中…");
                liveSignal.data = "{\"randomDelay\": 1,\"toastTips\": \"数据加载中……\"}";
                try {
                    // Dispatch failures are caught and logged so the scheduled task itself does
                    // not throw.
                    MvpMessageDispatcher.getInstance().dispatchWithLinkSource(liveSignal, 2);
                } catch (Exception e) {
                    logger.e("room", "重启异常 " + e.getMessage());
                }
            }
        }, 2000);
    }

    /**
     * Requires mvpData to be loaded, since the session is keyed by its course, lesson, start time
     * and live room id.
     */
    private void initSession() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37139, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing the same value as flags and mask turns hardware acceleration on before the
        // content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentViewWithTitle(R.layout.activity_mvp_main, true);
        session = new RoomSessionManager(mvpData.courseId, mvpData.lessonId, mvpData.startTime, mvpData.liveRoomId);
    }

    /**
     * Converts Init to MvpData, then prepares request parameters, configuration and device flags
     * for this lesson.
     */
    private void loadMvpData(Init init) {
        if (PatchProxy.proxy(new Object[]{init}, this, changeQuickRedirect, false, 37140, new Class[]{Init.class}, Void.TYPE).isSupported) {
            return;
        }
        mvpData = MvpData.convertFromIntent(init);
        BaseCacheInspector.getInstance().startInspectCache(mvpData.courseId, mvpData.lessonId);
        EventTracker2.putExtra("liveRoomExtraInfo", mvpData.liveRoomExtraInfo);
        // The reset runs before the four addParam calls, so these parameters are added to a
        // freshly reset sender.
        LiveRequestSender.reset();
        new ApiPreloader().preload();
        DeviceChecker.setIds((int) mvpData.lessonId, (int) mvpData.courseId);
        LiveRequestSender.addParam(new RequestParam("pathInfo", mvpData.pathInfo));
        // The policy parameter holds the Gson JSON of mvpData.policy, except when RoomData.isNm
        // reports true for this course and lesson, where no JSON is sent.
        LiveRequestSender.addParam(new RequestParam("policy", RoomData.isNm(mvpData.courseId, mvpData.lessonId) ? "" : JsonUtil.getGson().toJson(mvpData.policy)));
        LiveRequestSender.addParam(new RequestParam("commonData", mvpData.stuExtStr));
        LiveRequestSender.addParam(new RequestParam("liveRoomId", Long.valueOf(mvpData.liveRoomId)));
        Arc.logUpdateLessonID(mvpData.lessonId == 0 ? "233" : String.valueOf(mvpData.lessonId));
        // The lcs configuration from Init is converted and pushed to the shared config manager.
        LiveConfigManager.getInstance().updateConfig(CpuArchUtil.convert(init.lcsconfig));
        int type = mvpData.liveType;
        // The low-device preference is only ever written true here, never set back to false, so
        // once set it stays set.
        if (LowDeviceChecker.isLowDevice(getApplicationContext())) {
            PreferenceUtils.putBoolean(IsLowDevicePreference.IS_LOW_DEVICE_PREFERENCE, true);
        }
    }

    /**
     * Logs course fields, sets the fast-mode flag from the remote switch, releases the page flow
     * manager, then tracks and reports room entry.
     */
    @Override
    public void resetState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resetCourseEvents();
        AppSwitchItem appSwitchItem = AppSwitchConfig.getSwitch(AppSwitchKeys.ConfigKey.notPullStreamSwitch);
        boolean hxNotPull = appSwitchItem.match == 1;
        logger.e(pageName, "act 小英关流  hxNotPull=" + hxNotPull + "appSwitchItem.match=" + appSwitchItem.match);
        // Fast mode simply mirrors whether the no-pull-stream switch matches 1.
        if (hxNotPull) {
            DevicePrecheckHelper.fastMode = true;
        } else {
            DevicePrecheckHelper.fastMode = false;
        }
        PageFlowManager.getInstance().release();
        // A device counts as old when either the support check or per-lesson fast mode reports
        // true; open_status then is 0, otherwise 1.
        boolean isOldDevice = DevicePrecheckHelper.checkDeviceSupport(this) || DevicePrecheckHelper.isFastMode(mvpData.lessonId);
        // Permission statuses are 0 when granted and 1 when not; the switch's match value is
        // logged raw.
        EventTracker2.track(LiveStatEvents.enterLiveRoom,
                "camera_status",
                (PermissionCheckUtil.hasCameraPermission(this) ? 0 : 1) + "",
                "mic_status",
                (PermissionCheckUtil.hasAudioPermission(this) ? 0 : 1) + "",
                "physicalMemory",
                DevicePrecheckHelper.getTotalMemory(this) + "",
                "open_status",
                (isOldDevice ? 0 : 1) + "",
                "switch_status",
                appSwitchItem.match + "");
        reportEnterRoom(isOldDevice ? 0 : 1);
    }


    /**
     * Each id is logged under two key spellings; whether_playback is fixed at "0", and isContainer
     * and isOfflineLocal are logged as 1 or 0.
     */
    private void resetCourseEvents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LiveStatEvents.logEvent("uid", LiveContext.getInstance().getUserId() + "");
        LiveStatEvents.logEvent("UID", LiveContext.getInstance().getUserId() + "");
        LiveStatEvents.logEvent("avn", LiveContext.getAppVersionName());
        LiveStatEvents.logEvent("courseID", mvpData.courseId + "");
        LiveStatEvents.logEvent("courseid", mvpData.courseId + "");
        LiveStatEvents.logEvent("lessonID", mvpData.lessonId + "");
        LiveStatEvents.logEvent("lessonid", mvpData.lessonId + "");
        LiveStatEvents.logEvent("groupID", mvpData.groupId + "");
        LiveStatEvents.logEvent("groupid", mvpData.groupId + "");
        LiveStatEvents.logEvent("whether_playback", "0");
        LiveStatEvents.logEvent("liveRoomId", mvpData.liveRoomId + "");
        LiveStatEvents.logEvent("isContainer", ContainerLog.isContainer(mvpData.courseId, mvpData.lessonId) ? "1" : "0");
        LiveStatEvents.logEvent("isOfflineLocal", OfflineCacheHolder.Companion.getInstance().isLocal() ? "1" : "0");
    }

    /**
     * The state argument is the open_status from resetState, 0 for an old device and 1 otherwise.
     * With no cached step info every duration and flag stays 0 and from stays empty.
     */
    private void reportEnterRoom(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 37143, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long duration = 0;
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(mvpData.courseId, mvpData.lessonId);
        long signDuration = 0L;
        long enterRommTimestamp = 0L;
        long groupDuration = 0L;
        int isFirstEnterRoom = 0;
        String from = "";
        if (stepInfo != null) {
            enterRommTimestamp = stepInfo.getEnterRoomTimestamp();
            if (enterRommTimestamp > 0) {
                // Example: an entry timestamp 3000 ms before now gives a duration of 3000; a
                // timestamp later than now clamps to 0; a timestamp of 0 leaves the duration at 0.
                duration = Math.max(0, TimeUtil.nowMillis() - enterRommTimestamp);
            }
            signDuration = stepInfo.getSignDuration();
            groupDuration = stepInfo.getGroupDuration();
            isFirstEnterRoom = stepInfo.getIsFirstEnterRoom();
            // The entry timestamp is zeroed and stored, so a later report on the same step info
            // measures no duration from the same entry.
            stepInfo.setEnterRoomTimestamp(0);
            stepInfo.storeInfoOnly();
            from = !TextUtils.isEmpty(stepInfo.getFrom()) ? stepInfo.getFrom() : "";
        }

        // Room info may be null; both branches below check it before reading lessonStatus.
        TeachingInitroom.RoomInfoItem roomInfoItem = RoomData.getCurrentRoominfo(mvpData.courseId, mvpData.lessonId, mvpData.liveRoomId);
        // Mixed rooms record the jump steps, trace the display and send the wider EnterRoomStats
        // event; other rooms send the shorter RoomStatEvent below.
        if (RoomData.isMixRoom(mvpData.courseId, mvpData.lessonId)) {
            JumpTracker.record(mvpData.lessonId, JumpStep.ALL_END);
            JumpTracker.record(mvpData.courseId, mvpData.lessonId, mvpData.liveRoomId);
            DownLoadTrace.trace("直播间展现");
            EnterRoomStats.track(
                    EnterRoomStats.EVENT_ENTER,
                    mvpData.courseId, mvpData.lessonId,
                    "notNormal", "0",
                    "open_status", state + "",
                    "camera_status", (PermissionCheckUtil.hasCameraPermission(this) ? 0 : 1) + "",
                    "mic_status", (PermissionCheckUtil.hasAudioPermission(this) ? 0 : 1) + "",
                    "duration", duration + "",
                    "signInDuration", signDuration + "",
                    "groupDuration", groupDuration + "",
                    "isFirst", isFirstEnterRoom + "",
                    "IsCloseWebFileProtocol", H5PluginUtil.getCloseWebViewFileValue(),
                    "isRecommended", (DevicePrecheckHelper.checkDeviceSupport(this) ? 0 : 1) + "",
                    "from", from);
            if (roomInfoItem != null) {
                try {
                    // Example: extra info with liveScene 1 and a lessonStatus of 0 logs state 2;
                    // liveScene 1 with lessonStatus 1, or any other liveScene, logs nothing.
                    boolean block = new JSONObject(roomInfoItem.liveRoomExtraInfo).optInt("liveScene") == 1
                            && roomInfoItem.lessonStatus != 1;
                    if (block) {
                        EnterRoomLogger.logState(mvpData.courseId, mvpData.lessonId, 2, "融合直播课程未开始");
                    }
                } catch (JSONException e) {
                    // Malformed extra info only gets logged and does not stop the report.
                    logger.e(pageName, "liveRoomExtraInfo解析失败 " + e.getMessage());
                }
            }
        } else {
            RoomStatEvent.track(RoomStatEvent.ENTER_ROOM, mvpData.courseId, mvpData.lessonId,
                    "open_status", state + "",
                    "camera_status", (PermissionCheckUtil.hasCameraPermission(this) ? 0 : 1) + "",
                    "mic_status", (PermissionCheckUtil.hasAudioPermission(this) ? 0 : 1) + "",
                    "notNormal", "0",
                    "duration", duration + "",
                    "signInDuration", signDuration + "",
                    "groupDuration", groupDuration + "",
                    "isFirst", isFirstEnterRoom + "");
            // Any lessonStatus other than 1 logs state 2 for a non-mixed room.
            if (roomInfoItem != null && roomInfoItem.lessonStatus != 1) {
                EnterRoomLogger.logState(mvpData.courseId, mvpData.lessonId, 2, "非融合课程未开始");
            }
        }
        // Only for lessons loaded from the local offline cache: with a step entered 5000 ms ago,
        // offDuration is 5000, and a timestamp of 0 reports 0.
        if (OfflineCacheHolder.Companion.getInstance().isLocal()) {
            OfflineStepInfo stepInfo1 = OfflineStepCache.getInstance().getStep(mvpData.courseId, mvpData.lessonId);
            if (stepInfo1 != null) {
                long offDuration = 0;
                long offEnterRommTimestamp = stepInfo1.getEnterRoomTimestamp();
                if (offEnterRommTimestamp > 0) {
                    offDuration = TimeUtil.nowMillis() - offEnterRommTimestamp;
                }
                EventStats.track(StatEvents.OFFLINE_DURATION, "lessonID", stepInfo1.getLessonId() + "", "courseID", stepInfo1.getCourseId() + "", "traceID", stepInfo1.getTraceId(), "offDuration", offDuration + "");
            }
        }
    }

    /**
     * Reloads course data from a new Init and rekeys the existing session; resetState is not
     * rerun, so no new entry report is sent.
     */
    @Override
    public void handleInit(Init init) {
        if (PatchProxy.proxy(new Object[]{init}, this, changeQuickRedirect, false, 37144, new Class[]{Init.class}, Void.TYPE).isSupported) {
            return;
        }
        loadMvpData(init);
        if (session != null) {
            session.resetSession(mvpData.courseId, mvpData.lessonId, mvpData.startTime, mvpData.liveRoomId);
        }
    }

    @Override
    public LiveRoomController getController() {
        return roomDelegate;
    }

    /**
     * The body never returns null: when mvpData is missing it creates an empty MvpData and keeps
     * it in the field.
     */
    @Override
    public MvpData getMvpData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37145, new Class[0], MvpData.class);
        if (result.isSupported) {
            return (MvpData) result.result;
        }
        if (mvpData == null) {
            mvpData = new MvpData();
        }
        return mvpData;
    }

    /**
     * Returns the same object as getMvpData, so it can be an empty MvpData instead of null.
     */
    @Override
    public BaseRoomData getRoomData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37171, new Class[0], BaseRoomData.class);
        if (result.isSupported) {
            return (BaseRoomData) result.result;
        }
        return getMvpData();
    }

    /**
     * Returns the controller's page fragment, or null without a controller.
     */
    @Override
    public BaseClassFragment getClassFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37170, new Class[0], BaseClassFragment.class);
        if (result.isSupported) {
            return (BaseClassFragment) result.result;
        }
        return setupWindow();
    }

    /**
     * Delegates the lookup to the controller and returns null when there is none.
     */
    @Override
    public ViewGroup findViewGroup(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 37146, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        if (roomDelegate != null) {
            return roomDelegate.findViewGroup(id);
        } else {
            return null;
        }
    }

    /**
     * Null without a controller; getClassFragment relies on this method as well.
     */
    public BasePageFragment setupWindow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37147, new Class[0], BasePageFragment.class);
        if (result.isSupported) {
            return (BasePageFragment) result.result;
        }
        if (roomDelegate != null) {
            return roomDelegate.getPageFragment();
        } else {
            return null;
        }
    }

    /**
     * Cancels the session's pending report, schedules a density refresh if one is needed, and
     * posts the quit dialog and audio focus checks 800 ms later.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37148, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (session != null) {
            session.cancelReport();
        }
        if (DensityUtil.shouldRefresh(getApplication())) {
            TaskScheduler.schedule(new BaseTask() {
                @Override
                public void work() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37177, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    try {
                        // The task fires 500 ms later, so it skips the refresh if the activity has
                        // started finishing in the meantime.
                        if (AbsLiveRoomActivity.this == null || AbsLiveRoomActivity.this.isFinishing()) {
                            return;
                        }
                        WindowHelper.refresh(getApplication(), AbsLiveRoomActivity.this);
                        final View rootLayout = getRootLayout();
                        if (rootLayout != null) {
                            // Setting the same layout params again makes the root view lay itself
                            // out with the refreshed density.
                            rootLayout.setLayoutParams(rootLayout.getLayoutParams());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
        // Runs on every resume, so while shouldShowQuitDialog is true the reenter dialog is
        // offered after each return to the room.
        postDelayedToHandler(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37178, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                logger.e(pageName, "onResume，判断shouldShowQuitDialog = " + shouldShowQuitDialog);
                isResumeChecked = true;
                showQuitDialogIfNeeded();
                muteOtherApps();
            }
        }, 800);
    }

    /**
     * Requests transient audio focus on the music stream so other players that honor focus pause;
     * skipped once the activity is stopped.
     */
    private void muteOtherApps() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isStopped) {
            return;
        }
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // A null listener means this activity gets no callback if another app later takes focus.
        final int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            logger.e(pageName, "静音其它app成功 ");
        }

    }

    /**
     * roomController is used without a null check; shouldShowQuitDialog only becomes true after
     * onCreate has assigned it.
     */
    private void showQuitDialogIfNeeded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (shouldShowQuitDialog) {
            roomController.showReenterDialog();
        }
    }

    /**
     * A finished room shows the same reenter dialog as the resume check.
     */
    @Override
    public void onRoomFinished() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (roomController != null) {
            roomController.showReenterDialog();
        }
    }

    /**
     * The room state is passed straight to the helper's H5 timeout dialog.
     */
    @Override
    public void onRoomStateChanged(long state) {
        if (PatchProxy.proxy(new Object[]{new Long(state)}, this, changeQuickRedirect, false, 37152, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (roomController != null) {
            roomController.showH5TimeoutDialog(state);
        }
    }

    /**
     * Pauses the session alongside the activity.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37153, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        if (session != null) {
            session.pause();
        }
    }

    /**
     * isFinishing tells the session whether the room is being left or only moved to the
     * background.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (session != null) {
            session.onPlayStateChanged(isFinishing());
        }
        roomController.cleanup();
    }

    /**
     * super.finish runs first; the exit event is then chosen by room type, with -1 ids when finish
     * came from an early exit in onCreate.
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37155, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        MvpMessageDispatcher.release();
        LiveRequestSender.flush();
        if (RoomData.isMixRoom(mvpData == null ? -1 : mvpData.courseId, mvpData == null ? -1 : mvpData.lessonId)) {
            EnterRoomStats.track(EnterRoomStats.EVENT_EXIT, mvpData == null ? -1L : mvpData.courseId, mvpData == null ? -1L : mvpData.lessonId);
        } else {
            RoomStatEvent.track(RoomStatEvent.EXIT_ROOM, mvpData == null ? -1L : mvpData.courseId, mvpData == null ? -1L : mvpData.lessonId);
        }
    }

    /**
     * Removes the saved restore lesson id so a later onCreate does not see this lesson's value,
     * then releases per-lesson helpers and singletons.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        CpuThreadConfig.remove("KEY_RESTORE_LESSON_ID");
        if (roomController != null) {
            roomController.release();
        }
        BaseCacheInspector.getInstance().stopInspectCache();
        FeVideoBridge.getInstance().reset();
        InteractStats.clearInteractEvents();
        if (session != null) {
            session.destroy();
        }
        DeviceChecker.resetChecker();
        MVPRecordCancelAction.mvpCancelRecord(this);
        // These static performance fields outlive the activity, so they are put back to fixed
        // starting values for the next room.
        PerformanceConfig.loadStage = 0;
        PerformanceConfig.traceName = "";
        PerformanceConfig.manufacturer = "";
        PerformanceConfig.retryCount = 1;
        PerformanceConfig.roomType = 0;
        LiveStatEvents.logDefaultEvent();
        // Pending events are flushed before the event processor is cleared.
        EventTracker2.flush();
        EventProcessor.clear();
        if (renderMonitor != null) {
            renderMonitor.release();
        }
        ChangeSkinUtil.resetSkinCache();
    }

    /**
     * The controller may consume the key; only unconsumed keys reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 37157, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 判断当前是否要终止该事件继续往下传递
        if (roomDelegate != null && roomDelegate.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Audio playback follows window focus: enabled with focus, disabled without it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37158, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (roomDelegate != null) {
            roomDelegate.setAudioEnabled(hasFocus);
        }
    }

    /**
     * Results go to the H5 message manager first and then to the controller, if any.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 37159, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        H5MessageManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if (roomDelegate != null) {
            roomDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stops playback on back press but always returns false, so the back press is never
     * intercepted here.
     */
    @Override
    public boolean interceptBackPress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37160, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (roomDelegate != null) {
            roomDelegate.setPlaying(false);
            return false;
        }
        return false;
    }

    /**
     * A network change only hides the controller's loading view.
     */
    @Override
    public void onNetChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (roomDelegate != null) {
            roomDelegate.hideLoading();
        }
    }

    /**
     * Pressing home releases the controller and tracks the event, with -1 ids when no course data
     * exists.
     */
    @Override
    public void onHomeKeyEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onHomeKeyEvent();
        if (roomDelegate != null) {
            roomDelegate.release();
        }
        RoomStatEvent.track(RoomStatEvent.HOME_KEY, mvpData == null ? -1 : mvpData.courseId,
                mvpData == null ? -1 : mvpData.lessonId);
    }

    /**
     * Forwards to the front-end plugin service when one is registered; otherwise nothing happens.
     */
    @Override
    public void startAnswerAnim(HybridWebView.WebViewCallback webViewCallback, int callBackIndex) {
        if (PatchProxy.proxy(new Object[]{webViewCallback, new Integer(callBackIndex)}, this, changeQuickRedirect, false, 37163, new Class[]{HybridWebView.WebViewCallback.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FePluginService service = ServiceLocator.getInstance().get(FePluginService.class);
        if (null != service) {
            service.startAnswerAnim(webViewCallback);
        }
    }

    /**
     * Without course data an empty map is returned; otherwise RoomData's map is used and four
     * extra keys are added to it.
     */
    @Override
    public HashMap<String, Object> getRoomInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37164, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, Object> info = new HashMap<>();
        if (mvpData != null) {
            info = RoomData.getRoomInfo(mvpData.courseId, mvpData.lessonId);
            info.put("isFromPlayBack", false);
            info.put("classId", mvpData.classId);
            info.put("groupId", mvpData.groupId);
            info.put("classFeedback", ClassSwitchHelper.getSwitchValue(mvpData.courseId, mvpData.lessonId, SwitchKey.SHOW_COURSE_EVALUATE));
        }
        return info;
    }

    /**
     * Uses 0 for both ids when course data is missing.
     */
    @Override
    public RoomInfoProvider.RoomIdPair getRoomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37165, new Class[0], RoomInfoProvider.RoomIdPair.class);
        if (result.isSupported) {
            return (RoomInfoProvider.RoomIdPair) result.result;
        }
        return new RoomInfoProvider.RoomIdPair(mvpData == null ? 0 : mvpData.courseId, mvpData == null ? 0 : mvpData.lessonId);
    }

    /**
     * Exceptions from the default detach handling are caught and printed instead of being thrown.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37166, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Memory trim levels are logged, with any logging failure swallowed.
     */
    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 37167, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onTrimMemory(level);
        try {
            MemoryTrimMonitor.logMemoryTrim(getApplicationContext(), level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the ad service if registered; with none, the callback is never invoked here.
     */
    @Override
    public void getPluginData(int index, HybridWebView.WebViewCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(index), callback}, this, changeQuickRedirect, false, 37168, new Class[]{Integer.TYPE, HybridWebView.WebViewCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ImpAdService impAdService = ServiceLocator.getInstance().get(ImpAdService.class);
        if (null != impAdService) {
            impAdService.getPluginData(index, callback);
        }
    }

    /**
     * Size changes reach the ad service only when one is registered.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 37169, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ImpAdService impAdService = ServiceLocator.getInstance().get(ImpAdService.class);
        if (null != impAdService) {
            impAdService.onSizeChanged(width, height);
        }
    }

    /**
     * Stores the requester so that other room code can later fetch it through the getter below.
     */
    public void setPermissionCallback(PermissionRequester permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public PermissionRequester getPermissionCallback() {
        return permissionCallback;
    }

    /**
     * Reports the same flag that decides whether the reenter dialog is shown on resume.
     */
    @Override
    public boolean isRoomActive() {
        return shouldShowQuitDialog;
    }

    /**
     * Returns this activity as the LiveBaseActivity the room interfaces expect.
     */
    @Override
    public LiveBaseActivity getActivity() {
        return this;
    }

    /** Whether the system rebuilt this room after killing it (it then restores itself). */
    public boolean isRestored() {
        return isRecreated;
    }

    /** The room's controller, which holds its control bar. */
    public LiveRoomController getBarController() {
        return roomDelegate;
    }

    /** The room's controller, through which its data and users are reached. */
    public LiveRoomController getRoomContext() {
        return roomDelegate;
    }


    public static long lastRestoreTime = 0;
}
