/*
 * Runs the live classroom screen: it takes course and lesson IDs from the launch intent, or from
 * saved state when the activity is recreated, looks up cached init data for them and finishes at
 * once if any piece is missing. When the data is valid, it registers an ordered list of lifecycle
 * callbacks (H5 bridge, message dispatcher, presenter), builds roomInfo with initData, and then
 * starts the callbacks, each of which reads roomInfo. Switching rooms either hands control to
 * StepManager or, for a room type found in the current init data, rebuilds roomInfo in place and
 * restarts every callback. A switch requested while the activity is stopped is stored and replayed
 * one second after the next onResume. onDestroy stops the callbacks and releases the reporter, the
 * screen controller and the room data.
 */
package com.dradenor.yike.screen;

import com.syronix.airclass.live.plugin.more.panel.view.MoreMenuView;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;

import com.baidu.homework.activity.live.base.LiveBaseCallback;
import com.baidu.homework.annotation.PageAnnotation;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.LiveRoomListener;
import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.baseroom.CrossStreamEvents;
import com.baidu.homework.livecommon.baseroom.RoomBaseActivity;
import com.baidu.homework.livecommon.baseroom.RoomIdProvider;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomReporter;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.BaseCacheInspector;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.lifecycle.LifecycleCallback;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.tracker.RoomEventTracker;
import com.baidu.homework.livecommon.baseroom.util.CpuArchUtil;
import com.baidu.homework.livecommon.baseroom.util.JumpStep;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.baseroom.util.VolumeChangeObserver;
import com.baidu.homework.livecommon.callback.listener.LiveActivityListener;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.baidu.homework.livecommon.impad.ImpAdPlugin;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.request.RequestParam;
import com.baidu.homework.livecommon.signal.LiveConfigManager;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.task.BaseTask;
import com.baidu.homework.livecommon.task.TaskScheduler;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ScreenAdapter;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.syronix.airclass.live.LiveBootstrap;
import com.syronix.airclass.live.h5.H5Bridge;
import com.syronix.airclass.live.h5.H5Registry;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.test.TestPlugin;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.screen.cache.RoomCacheDefaults;
import com.dradenor.yike.screen.dispatch.RoomMessageDispatcher;
import com.dradenor.yike.screen.dispatch.RoomTimestamps;
import com.dradenor.yike.screen.lifecycle.RoomLifecycleListener;
import com.dradenor.yike.screen.plugin.livestats.LiveStatsReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播教室
 */
@PageAnnotation(name = "livePage", enableLog = true)
public class LiveRoomActivity extends RoomBaseActivity implements LiveBaseCallback, LiveRoomListener,
        LiveActivityListener, RoomIdProvider {

    /** The room's log, for code outside the activity (the H5 actions of the room). */
    public static final class LiveRoomLogger {
        /**
         * Only the static logging method is meant to be used, so no instances can be made.
         */
        private LiveRoomLogger() {
        }

        /**
         * Forwards to the DEFAULT logger of LiveRoomLoggers.
         */
        public static void e(String tag, String msg) {
            com.baidu.homework.livecommon.baseroom.util.log.LiveRoomLoggers.DEFAULT.e(tag, msg);
        }
    }

    /**
     * Rebuilt by initData on create and on each in-place switch, with the previous instance passed
     * back into LiveRoomData.create; null after onDestroy or when onCreate fails validation, which
     * is why several handlers check it.
     */
    LiveRoomData roomInfo;
    /**
     * Filled once by initCallbacks. onStart and onStop run over it in list order. Set to null in
     * onDestroy.
     */
    ArrayList<LifecycleCallback> lifecycleCallbacks = new ArrayList<>();
    /**
     * Created by the core callback's onStart and cleared by its onStop, so it is null between
     * those calls, before the callbacks start and after destroy.
     */
    public LiveRoomPresenter presenter;
    /** The bar's more menu; the menu puts itself here when it opens in this room. */
    public MoreMenuView moreMenuPopup = new MoreMenuView(null, null);
    /**
     * Created in onCreate only after validation passes; drives the delayed init recovery and the
     * recovery after a switch that changes IDs.
     */
    public ScreenRecover screenController;

    /**
     * Created near the end of a valid onCreate, so the lifecycle methods null-check it in case
     * onCreate returned early.
     */
    private LiveStatsReporter pluginManager;// 直播中间件管理类
    /**
     * Derived from the intent IDs, replaced by saved state, and updated by an in-place switch;
     * compared with the switch target to filter switches to the current room.
     */
    private long liveRoomId; // 直播room
    private TeachingInit teachingInit;
    private TeachingInitroom teachingInitRoom;
    /**
     * Set only by switchRoom while stopped; a later background switch overwrites it, so only the
     * last request survives until replay.
     */
    private SwitchBean pendingSwitchBean;
    private long pendingCourseId;
    private long pendingLessonId;
    /**
     * Posted one second after every onResume. It does nothing unless a switch is pending, and
     * after replaying one it resets the pending fields to null and 0.
     */
    private Runnable switchRoomTask = new Runnable() {
        @Override
        public void run() {
            if (pendingSwitchBean != null) {
                CpuArchUtil.logger.e(pageName, "切换教室：回到前台，直接执行");
                doSwitchRoom(pendingCourseId, pendingLessonId, pendingSwitchBean);
                pendingSwitchBean = null;
                pendingCourseId = 0;
                pendingLessonId = 0;
            }
        }
    };

    /**
     * The extras are what onCreate reads back: course and lesson IDs default to 0 there, and a 0
     * fails validation. leaveTime is -1 and landscape is requested.
     */
    public static Intent createIntent(Context context, long courseId, long lessonId) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("INPUT_COURSE_ID", courseId);
        intent.putExtra("INPUT_LESSON_ID", lessonId);
        intent.putExtra("leaveTime", -1L);
        intent.putExtra("INPUT_NEED_LANDSCAPE", true);
        CpuArchUtil.applyIntentFlags(intent);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated the activity, so the dispatcher is released
        // and a restore signal is scheduled two seconds later.
        if (savedInstanceState != null) {// 重建逻辑
            logger.e(pageName, "重建逻辑");
            RoomMessageDispatcher.release();
            reportDeviceInfo();
        }
        // 按需做屏幕适配
        if (DensityUtil.needsAdapt(getApplication())) {
            ScreenAdapter.adapt(getApplication(), this);
        }
        // The room's views: the video areas the screen plugins fill and the H5 plugin container.
        setContentViewWithTitle(R.layout.activity_live_room, true);
        long courseId = 0L;
        long lessonId = 0L;
        // Without an intent, both IDs and liveRoomId stay 0 and the validation below finishes the
        // activity.
        if (getIntent() != null) {
            courseId = getIntent().getLongExtra("INPUT_COURSE_ID", 0L);
            lessonId = getIntent().getLongExtra("INPUT_LESSON_ID", 0L);
            liveRoomId = RoomData.getLiveRoomId(courseId, lessonId);
        }
        Arc.logUpdateLessonID(lessonId == 0 ? "233" : lessonId + "");
        logger.e(pageName, new KeyValueBuilder("onCreate")
                .append("courseId", courseId).append("lessonId", lessonId)
                .append("curLiveRoomId", liveRoomId).build());

        // Saved IDs replace the intent values only when all three are positive. For example, saved
        // course 5, lesson 0 and room 7 leave the intent values in place.
        if (savedInstanceState != null) {
            long savedCourseId = savedInstanceState.getLong("STATE_COURSE_ID");
            long savedLessonId = savedInstanceState.getLong("STATE_LESSON_ID");
            long savedLiveRoomId = savedInstanceState.getLong("STATE_ROOM_ID");
            if (savedCourseId > 0 && savedLessonId > 0 && savedLiveRoomId > 0) {
                liveRoomId = savedLiveRoomId;
                courseId = savedCourseId;
                lessonId = savedLessonId;
            }
            logger.e(pageName, new KeyValueBuilder("afterSave:")
                    .append("courseId", courseId).append("lessonId", lessonId)
                    .append("curLiveRoomId", liveRoomId).build());
        }
        // All three caches are keyed by the final course and lesson IDs; a miss in any of them
        // yields null and fails the check below.
        teachingInit = InitCache.getInstance().getValue(courseId, lessonId);
        teachingInitRoom = InitRoomCache.getInstance().getValue(courseId, lessonId);
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(courseId, lessonId);

        // 校验课程信息有效性
        if (!LiveContext.getInstance().isLiveEnabled() || teachingInit == null
                || teachingInitRoom == null || stepInfo == null || liveRoomId == 0 || courseId == 0 || lessonId == 0) {
            ToastUtil.show("课程信息验证失败，请退出重进");
            finish();
            return;
        }

        // Order matters: the callbacks are registered first, initData then builds roomInfo, and
        // only then are the callbacks started, because each onStart reads roomInfo.
        initCallbacks();
        initData();
        refreshCallbacks(false);

        // Preloading is skipped for mix-screen lessons.
        if (!RoomData.isMixScreen(courseId, lessonId)) {
            roomInfo.preload(this);
        }

        // 延迟执行初始化恢复
        screenController = new ScreenRecover(this);
        // After 2000 ms the screen is adapted again and the init recovery runs; screenController
        // is created just above so the runnable can use it.
        postDelayedToHandler(new Runnable() {
            @Override
            public void run() {
                if (DensityUtil.needsAdapt(getApplication())) {
                    ScreenAdapter.adapt(getApplication(), LiveRoomActivity.this);
                }
                logger.e("initRecover", "开始init恢复");
                screenController.initRecover();
            }
        }, 2000);
        pluginManager = new LiveStatsReporter(roomInfo.courseId, roomInfo.lessonId, roomInfo.lessonStartTime, roomInfo.liveRoomId);
        //声音监听
        VolumeChangeObserver volumeChangeObserver = new VolumeChangeObserver(this);
        volumeChangeObserver.register(true);

        // Signals carried by the cached step's switch bean are dispatched 1.5 s later through
        // sendSignals.
        if (stepInfo.getSwitchBean() != null && stepInfo.getSwitchBean().signalData != null) {
            sendSignals(stepInfo.getSwitchBean().signalData);
        }

        EventTracker2.track(EventType.ROOM_SHOWN, "type", "4");
        // For mix rooms the final jump step is recorded before the jump report is sent.
        if (RoomData.isMixRoom(roomInfo.courseId, roomInfo.lessonId)) {
            JumpTracker.recordStep(roomInfo.lessonId, JumpStep.ALL_END);
            JumpTracker.reportJump(roomInfo.courseId, roomInfo.lessonId, roomInfo.liveRoomId);
        }
    }

    /**
     * 延迟发送恢复教室的信令
     */
    private void reportDeviceInfo() {
        // Despite the name, it schedules a classroom restore signal two seconds later, with a
        // fixed sign number and JSON payload, sent through the dispatcher with source 2. It skips
        // if the activity is finishing, and a failed dispatch is only logged.
        TaskScheduler.schedule(new BaseTask() {
            @Override
            public void work() {
                if (isFinishing()) {
                    return;
                }
                logger.e(pageName, "tryRestoreClassRoom()");
                LiveSignal signal = new LiveSignal();
                signal.sign_no = 31097;
                ToastUtil.show("页面恢复中…");
                signal.data = "{" + "\"randomDelay\": 1," + "\"toastTips\": \"数据加载中……\"" + "}";
                try {
                    RoomMessageDispatcher.getInstance().dispatchSignalFrom(signal, 2);
                } catch (Exception e) {
                    logger.e(pageName, "重启异常 " + e.getMessage());
                }
            }
        }, 2 * 1000);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Uses -1 for both IDs when roomInfo is null.
        RoomEventTracker.track(RoomEventTracker.restartEvent,
                roomInfo == null ? -1 : roomInfo.courseId,
                roomInfo == null ? -1 : roomInfo.lessonId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dereferences roomInfo, so this relies on onCreate having passed validation. Both
        // overloads write the same three keys that onCreate reads back.
        outState.putLong("STATE_COURSE_ID", roomInfo.courseId);
        outState.putLong("STATE_LESSON_ID", roomInfo.lessonId);
        outState.putLong("STATE_ROOM_ID", liveRoomId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        logger.e(pageName, "onSaveInstanceState：curLiveRoomId = " + liveRoomId);
        outState.putLong("STATE_COURSE_ID", roomInfo.courseId);
        outState.putLong("STATE_LESSON_ID", roomInfo.lessonId);
        outState.putLong("STATE_ROOM_ID", liveRoomId);
    }

    public void switchRoom(long courseId, long lessonId, SwitchBean switchBean) {
        // Cancels any queued replay first, so a stale pending switch cannot run after this newer
        // request. isStopped decides between storing the request and running it now.
        handler.removeCallbacks(switchRoomTask);
        EnterRoomStatistics.log("切换教室,是否在后台：" + isStopped);
        if (isStopped) {
            CpuArchUtil.logger.e(pageName, "切换教室：非前台，暂存数据");
            pendingSwitchBean = switchBean;
            pendingCourseId = courseId;
            pendingLessonId = lessonId;
        } else {
            CpuArchUtil.logger.e(pageName, "切换教室：前台，直接执行");
            doSwitchRoom(courseId, lessonId, switchBean);
        }
    }

    /**
     * 切换教室
     *
     * @param courseId   课程ID
     * @param lessonId   课次ID
     * @param switchBean 动作协议
     */
    private void doSwitchRoom(long courseId, long lessonId, SwitchBean switchBean) {
        EnterRoomStatistics.log(new KeyValueBuilder("切换教室：")
                .append("courseId", courseId).append("lessonId", lessonId)
                .append("switchBean", switchBean).build());

        // A zero ID counts as unchanged. For example, courseId 0 with lessonId 9 against a current
        // lesson 8 gives lessonChanged true, and the caches are reloaded with the arguments as
        // given.
        boolean courseChanged = courseId != 0 && courseId != roomInfo.courseId;
        boolean lessonChanged = lessonId != 0 && lessonId != roomInfo.lessonId;
        boolean idChanged = courseChanged || lessonChanged;
        if (idChanged) {// 课程或课次ID发生改变时，重新获取缓存数据
            teachingInit = InitCache.getInstance().getValue(courseId, lessonId);
            teachingInitRoom = InitRoomCache.getInstance().getValue(courseId, lessonId);
        }
        EventTracker2.track(CrossStreamEvents.crossStreamLongConnEvent,
                "lessonid", roomInfo.lessonId + "", "liveRoomId", switchBean.toLiveRoomId + "");
        EnterRoomStatistics.logDetail("切换教室：newLiveRoomId=" + switchBean.toLiveRoomId + "，curLiveRoomId=" + roomInfo.liveRoomId);
        // The target is compared with the liveRoomId field, while the log above prints
        // roomInfo.liveRoomId; a match returns after the cache reload but before any other state
        // changes.
        if (switchBean.toLiveRoomId == liveRoomId) {
            EnterRoomStatistics.logWarning("切换教室：roomId相同，过滤");
            return;
        }

        EnterRoomStatistics.logDetail("切换教室,是否新流程:" + (switchBean.enterClassFlowType == 1));
        // Flow type 1 hands the whole entry to StepManager with a weak reference to this activity
        // and returns without touching roomInfo.
        if (switchBean.enterClassFlowType == 1) {// 新流程
            StepManager.getInstance().init(courseId, lessonId, switchBean, true, false,
                    "change", 0, "", true);
            StepManager.getInstance().startStep(new WeakReference<>(this));
            EventTracker2.track(CrossStreamEvents.crossStreamSwitchSuccessEvent,
                    "lessonid", roomInfo.lessonId + "", "liveRoomId", switchBean.toLiveRoomId + "");
            return;
        }
        // 修改缓存中的教室数据
        InitCache.modifyBecauseChange(courseId, lessonId, switchBean.toLiveRoomId);
        // 如果是同类型教室跳转
        int existRoomType = RoomData.findRoomType(teachingInitRoom, switchBean.toLiveRoomId);
        // Types 1 and 2 switch in place; any other value, including a room not found, takes the
        // full StepManager flow in the else branch.
        if (existRoomType == 2 || existRoomType == 1) {
            // liveRoomId must be updated before initData, which builds roomInfo from it.
            liveRoomId = switchBean.toLiveRoomId;
            StepInfo stepInfo = StepInfoCache.getInstance().getValue(roomInfo.courseId, roomInfo.lessonId);
            // Resetting the enter timestamp makes the next duration measured from now; without a
            // cached step nothing is reset.
            if (stepInfo != null) {// 重置计时计数器
                stepInfo.setEnterRoomTimestamp(TimeUtil.now());
                stepInfo.setTraceId(true);
            }
            // Reported with the old course and lesson IDs, because roomInfo has not been rebuilt
            // yet.
            RoomEventTracker.track(RoomEventTracker.roomSwitchEvent,
                    roomInfo.courseId, roomInfo.lessonId,// 切换教室结束，上报老教室courseId和lessonId
                    "isNew", "1");
            initData();

            // 更新初始化参数
            if (switchBean.status > 0) {
                roomInfo.lessonStatus = switchBean.status;
            }
            // The forced refresh stops all callbacks, destroys every presenter and clears the map,
            // then starts the callbacks again, which creates a new presenter for the rebuilt
            // roomInfo.
            refreshCallbacks(true);
            if (pluginManager != null) {
                pluginManager.updateIds(roomInfo.courseId, roomInfo.lessonId,
                        roomInfo.lessonStartTime, roomInfo.liveRoomId);
            }

            // presenter is non-null here because the core callback's onStart just created it.
            presenter.onVideoResume();

            EventTracker2.track(CrossStreamEvents.crossStreamSwitchSuccessEvent,
                    "lessonid", roomInfo.lessonId + "", "liveRoomId", switchBean.toLiveRoomId + "");

            // 发送信令消息
            if (switchBean.signalData != null && switchBean.signalData.size() > 0) {
                sendSignals(switchBean.signalData);
            }
            // 组件：预加载，初始化恢复
            if (idChanged) {
                roomInfo.fetchPreloading(this, true);
                screenController.initRecover();
            }
        } else {
            // 需要重新初始化教室流程
            StepManager.getInstance().init(courseId, lessonId, switchBean, true, false,
                    "change", 0, "");
            StepManager.getInstance().startStep(new WeakReference<>(this));
            EventTracker2.track(CrossStreamEvents.crossStreamSwitchSuccessEvent,
                    "lessonid", roomInfo.lessonId + "", "liveRoomId", switchBean.toLiveRoomId + "");
        }
    }

    /**
     * 切换教室时发送信令数据
     *
     * @param signalData 切换教室返回数据
     */
    private void sendSignals(final List<String> signalData) {
        // Null or empty lists are ignored; otherwise the list is dispatched 1500 ms later, so the
        // caller must not change it before then.
        if (signalData == null || signalData.size() <= 0) {
            return;
        }
        postDelayedToHandler(new Runnable() {
            @Override
            public void run() {
                // 分发透传来的signalData
                RoomMessageDispatcher.getInstance().dispatchSignals(signalData);
            }
        }, 1500);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        logger.e(pageName, "initData：curLiveRoomId = " + liveRoomId);
        // The room is built from the cached init data, the current liveRoomId and the INPUT_FROM
        // extra. Callers must set teachingInit, teachingInitRoom and liveRoomId first.
        roomInfo = LiveRoomData.create(teachingInit, teachingInitRoom, roomInfo, liveRoomId,
                getIntent().getStringExtra("INPUT_FROM"));
        BaseCacheInspector.getInstance().startInspectCache(roomInfo.courseId, roomInfo.lessonId);

        LiveConfigManager.getInstance().apply(CpuArchUtil.parseSign(roomInfo.longConnSign));

        // 静态变量赋值
        LiveRequestSender.addParam(new RequestParam("liveRoomId", roomInfo.liveRoomId));
        LiveRequestSender.addParam(new RequestParam("policy", roomInfo.policyJson));
        LiveRequestSender.addParam(new RequestParam("pathInfo", roomInfo.pathInfo));
        LiveRequestSender.addParam(new RequestParam("classCommonData", roomInfo.classCommonData));

        LegacyTrackLog.liveRoomState = roomInfo.liveStage;

        // 上传教室持续时间
        long duration = 0L;
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(roomInfo.courseId, roomInfo.lessonId);
        if (stepInfo != null) {
            long timestamp = stepInfo.getEnterRoomTimestamp();
            if (timestamp > 0) {
                duration = TimeUtil.now() - timestamp;
                // 上报后重置时间戳
                stepInfo.setEnterRoomTimestamp(0);
                stepInfo.storeInfoOnly();
            }
        }
        RoomEventTracker.track(RoomEventTracker.roomDurationEvent,
                roomInfo.courseId, roomInfo.lessonId,
                "duration", duration + "", "notNormal", "0");

        // 非融合课程，打点
        TeachingInitroom.RoomInfoItem item = RoomData.getCurrentRoominfo(roomInfo.courseId, roomInfo.lessonId, roomInfo.liveRoomId);
        // Any current room item whose lesson status is not 1 is reported with code 2.
        if (item != null && item.lessonStatus != 1) {
            EnterRoomReporter.report(roomInfo.courseId, roomInfo.lessonId, 2, "非融合课程未开始");
        }
    }

    /**
     * 注册教室生命周期回调
     */
    private void initCallbacks() {
        // h5插件注册
        initPlugin(R.id.constraintLayout_container, true);
        RoomCacheDefaults.resetCache();
        LiveRequestSender.clear();
        new LiveBootstrap().start();

        H5Registry.getInstance().register(h5PluginController);

        lifecycleCallbacks.add(new RoomLifecycleListener());

        // h5 容器
        lifecycleCallbacks.add(new LifecycleCallback() {
            @Override
            public void onStart() {
                H5Bridge.getInstance().bindRoom(roomInfo.nodeId, roomInfo.nodeName, roomInfo.classCommonData);
            }

            @Override
            public void onStop() {
                H5Bridge.getInstance().unbindRoom();
            }
        });


        // 长连接消息接收
        lifecycleCallbacks.add(new LifecycleCallback() {
            @Override
            public void onStart() {
                // The dispatcher key is the class ID, or the node ID when isNode is 1. The
                // RoomTimestamps fields carry room IDs here, not times.
                long courseId = roomInfo.classId;
                if (roomInfo.isNode == 1) {
                    courseId = roomInfo.nodeId;
                }
                RoomTimestamps timestamps = new RoomTimestamps();
                timestamps.startTime = roomInfo.courseId;
                timestamps.endTime = roomInfo.lessonId;
                timestamps.offsetTime = courseId;
                timestamps.serverTime = roomInfo.liveRoomId;
                timestamps.durationTime = roomInfo.assistantUid;
                RoomMessageDispatcher.init(timestamps, h5PluginController);
            }

            @Override
            public void onStop() {
                RoomMessageDispatcher.release();
            }
        });

        // 核心业务逻辑
        lifecycleCallbacks.add(new LifecycleCallback() {
            @Override
            public void onStart() {
                // A fresh presenter is created on every start, including after a forced refresh.
                presenter = new LiveRoomPresenter(LiveRoomActivity.this, roomInfo, h5PluginController);
            }

            @Override
            public void onStop() {
                if (presenter != null) {
                    presenter.onVideoPause();
                    presenter.onDestroy();
                    presenter = null;
                }
            }
        });
        // 测试模式下加载测试插件
        if (LiveContext.isTestMode()) {
            new TestPlugin(this);
        }
    }

    /**
     * Stops every callback in list order, which destroys the presenter and releases the
     * dispatcher, and then resets the caches; the list itself is kept.
     */
    private void releaseCallbacks() {
        for (LifecycleCallback callback : lifecycleCallbacks) {
            callback.onStop();
        }
        RoomCacheDefaults.resetCache();
    }

    private void refreshCallbacks(boolean forceRelease) {
        // With a forced release, every presenter known to the base activity is destroyed and the
        // map cleared before restart; the first start in onCreate passes false because nothing is
        // running yet.
        if (forceRelease) {
            for (LifecycleCallback callback : lifecycleCallbacks) {
                callback.onStop();
            }
            for (IPresenter presenter : getAllPresenters()) {
                presenter.onDestroy();
            }
            getPresenterMap().clear();
        }
        for (LifecycleCallback callback : lifecycleCallbacks) {
            callback.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume notifies the dispatcher, stops stats reporting and queues the pending-switch
        // check for one second later.
        RoomMessageDispatcher.getInstance().onEnter();
        if (pluginManager != null) {
            pluginManager.stopReporting();
        }
        postDelayedToHandler(switchRoomTask, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pluginManager != null) {
            pluginManager.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pluginManager != null) {
            // Passes whether the activity is finishing, so the reporter can tell leaving from
            // going to the background.
            pluginManager.onForegroundChanged(isFinishing());
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop cache inspection, stop the callbacks, release the reporter, drop
        // the list, release the screen controller, and finally clear roomInfo. When validation
        // failed, the callback list is empty and the nulled fields are skipped.
        super.onDestroy();
        EnterRoomStatistics.log("LiveRoomActivity 执行 onDestroy");
        BaseCacheInspector.getInstance().stopInspectCache();
        releaseCallbacks();

        if (pluginManager != null) {
            pluginManager.release();
            pluginManager = null;
        }
        presenter = null;

        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.clear();
            lifecycleCallbacks = null;
        }

        if (screenController != null) {
            screenController.release();
            screenController = null;
        }

        roomInfo = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LegacyTrackLog.trackEvent("KZ_N51_6_2");
    }

    @Override
    public void finish() {
        // Mix rooms report an exit event and other rooms a leave event; both are skipped when
        // roomInfo is null, but the dispatcher is released on every call.
        super.finish();
        if (roomInfo != null) {
            if (RoomData.isMixRoom(roomInfo.courseId, roomInfo.lessonId))
                EnterRoomEvent.report(EnterRoomEvent.mixRoomExitEvent,
                        roomInfo.courseId, roomInfo.lessonId);
            else
                RoomEventTracker.track(RoomEventTracker.roomLeaveEvent,
                        roomInfo.courseId, roomInfo.lessonId);
        }
        RoomMessageDispatcher.release();//清理数据
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (presenter != null) {
            presenter.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onHomeKeyEvent() {
        if (presenter != null) {
            presenter.onHomeKey();
        }
        RoomEventTracker.track(RoomEventTracker.homeKeyEvent,
                roomInfo == null ? -1 : roomInfo.courseId,
                roomInfo == null ? -1 : roomInfo.lessonId);
    }

    @Override
    public void onLongHomeKeyEvent() {
        if (presenter != null) {
            presenter.onLongHomeKey();
        }
    }

    @Override
    public void onNetChange() {
        if (presenter != null) {
            presenter.onHomeKeyRelease();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter can consume the key first; otherwise the default handling runs.
        if (presenter != null && presenter.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the presenter, then the base activity, then the H5 controller.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (h5PluginController != null) { //SUPPRESS CHECKSTYLE
            h5PluginController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed2() {
        // The logout runs later on the handler, after the current event; returning false leaves
        // the back press unhandled here. interceptBackPress below does the same.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.onLogout2();
                }
            }
        });
        return false;
    }

    @Override
    public boolean interceptBackPress() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.onLogout2();
                }
            }
        });
        return false;
    }

    public LiveRoomPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void handleWebMessage(HybridWebView.WebViewCallback callback, int i) {
        getPresenter().showHybridPage(callback, i);
    }

    @Override
    public HashMap<String, Object> getRoomInfoMap() {
        // Requires roomInfo to be set; it is null after onDestroy.
        return RoomData.getRoomInfo(roomInfo.courseId, roomInfo.lessonId);
    }

    /**
     * Returns the same object as getRoomInfo.
     */
    public LiveRoomData readSavedFlags() {
        return roomInfo;
    }

    public LiveRoomData getRoomInfo() {
        return roomInfo;
    }

    @Override
    public RoomId getRoomId() {
        // Falls back to zero IDs when roomInfo is null.
        return new RoomId(roomInfo == null ? 0 : roomInfo.courseId,
                roomInfo == null ? 0 : roomInfo.lessonId);
    }

    @Override
    public void dispatchAdEvent(int index, HybridWebView.WebViewCallback callback) {
        ImpAdPlugin impAdPlugin = getPresenter().getImpAdPlugin();
        // If the presenter has no ad plugin, the event is dropped; dispatchAdCode below does the
        // same.
        if (impAdPlugin != null) {
            impAdPlugin.getImpAdInfo(index, callback);
        }
    }

    @Override
    public void dispatchAdCode(int adCode, int index) {
        ImpAdPlugin impAdPlugin = getPresenter().getImpAdPlugin();
        if (impAdPlugin != null) {
            impAdPlugin.setSize(adCode, index);
        }
    }
}
