/*
 * Runs one live classroom room: it wires the room's shared services, video player, signal parsers
 * and page fragment, then tears them down when the room closes. The constructor binds the activity
 * to the ComponentServices locator, registers a signal service that routes consumer registration
 * and removal to MvpMessageDispatcher, and initializes the PlayerManager singleton. onFinish2 then
 * runs the setup steps in a fixed order: initRoomView sets pluginContainer before initTestPlugin
 * uses it, and initVideoPlayer creates videoPlayerPresenter before installSignalDriver hands it on
 * and creates the page fragment. onStop and onResume trigger a status refresh after a long
 * background stay. onDestroy removes the fragment and releases every singleton and listener that
 * setup attached.
 */
package com.dradenor.yike.mvp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;

import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.activity.web.actions.audio.AudioPlayer;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.model.v1.AppSwitchItem;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.HomeKeyListener;
import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.router.RouterDialogs;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.plugin.ppt.state.PptJsAction;
import com.syronix.dialogs.WaitingDialog;
import com.baidu.homework.livecommon.baseroom.component.service.common.MemoryRecordComponentService;
import com.baidu.homework.livecommon.baseroom.component.signal.ComponentSignalServiceImpl;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.reentry.AutoReEntryParser;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.session.LiveSessionManager;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.NotchUtil;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.ai.AISDKStrategeManager;
import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import com.syronix.airclass.live.plugin.lcs.listener.SignalConsumer;
import com.syronix.common.logger.Logger;
import com.syronix.player.base.PlayerEventListener;
import com.syronix.player.base.params.PlayerParams;
import com.syronix.player.controller.PlayerManager;
import com.syronix.player.controller.config.PlayerConfig;
import com.dradenor.yike.mvp.common.videolistener.StreamMuteListener;
import com.dradenor.yike.mvp.commoninteract.service.CommonInteractComponentService;
import com.dradenor.yike.mvp.container.signal.v2.service.SignalDriverInstallComponentServiceImpl;
import com.dradenor.yike.mvp.data.MvpData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.h5.H5PluginManager;
import com.dradenor.yike.mvp.h5.service.FePluginService;
import com.dradenor.yike.mvp.host.control.LiveRoomController;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.message.MvpMessageDispatcher;
import com.dradenor.yike.mvp.message.service.SignalDriverService;
import com.dradenor.yike.mvp.page.BasePageFragment;
import com.dradenor.yike.mvp.playback.test.TestPlugin;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.classnote.ClassNoteController;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.common.util.RealNamePerPreference;
import com.dradenor.yike.mvp.plugin.endclass.EndClassApi;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginViewProvider;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.plugin.ptcountdown.PangtingCountDownService;
import com.dradenor.yike.mvp.plugin.ptcountdown.PangtingCountDownServiceImpl;
import com.dradenor.yike.mvp.plugin.stream.StreamParser;
import com.dradenor.yike.mvp.plugin.video.VideoPlayerHelper;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.resourcedown.preload.DiskSpaceCleaner;
import com.dradenor.yike.mvp.resourcedown.preload.ResourcePreloadManager;
import com.dradenor.yike.mvp.util.LivingRecordHelper;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.StatusPollingHelper;
import com.dradenor.yike.mvp.util.UserStatusStore;
import com.dradenor.yike.mvp.util.deviceperformance.DevicePrecheckHelper;
import com.dradenor.yike.mvp.util.oral.OralRecorder;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoRoomCallback;
import com.dradenor.yike.mvp.video.lcs.LcsMessageParser;
import com.dradenor.yike.mvp.windoworder.CommandContext;
import com.dradenor.yike.mvp.windoworder.CommandQueue;
import com.dradenor.yike.mvp.windoworder.CommandType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

/**
 * 功能描述：课堂控制器
 */
public abstract class MvpController extends LiveBasePresenter implements LiveRoomController {
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name, not
     * "MvpController".
     */
    protected final String logTag = getClass().getSimpleName();

    /**
     * Passed to every PatchProxy.proxy guard in this class and its anonymous classes. When the
     * proxy reports isSupported, the method returns at once (or returns the proxy's result) and
     * its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One static logger shared by every instance, created when the class loads.
     */
    public static final Logger logger = new Logger("RoomLessonStatus", true);
    /**
     * Null until installSignalDriver creates it, so findViewGroup(0) and the back key must handle
     * null; onDestroy removes it from the fragment manager.
     */
    protected BasePageFragment pageFragment;
    protected MvpData mvpData;
    protected MvpHost host;
    /**
     * Static, so it is shared across room instances; releaseResources resets it to false.
     */
    public static boolean isLessonActive = false;
    /** Publishing starts with the microphone open even when the student's own audio status is off. */
    public static boolean isAudioForceOpen = false;
    /** Monitors the sound level of the published (own) stream. */
    public static final boolean SOUND_LEVEL_KEY = true;
    /** The scene a room's video player restores after voice recognition. */
    public static final String PLAYER_SCENE = "live_room";
    /**
     * Stays null when the room opens offline (initVideoPlayer returns early), which is why every
     * use below checks for null.
     */
    protected MvpVideoPlayerPresenter videoPlayerPresenter;
    /**
     * Built in initRoomView; initTestPlugin binds the debug TestPlugin to it, so initRoomView must
     * run first.
     */
    protected PluginViewProvider pluginContainer;
    /**
     * Kept so releaseResources can remove the same listener instance that initVideoPlayer added to
     * the user status manager.
     */
    private StreamMuteListener videoStateListener;
    /**
     * Assigned inside indexUserStatus so releaseResources can detach it.
     */
    UserStatusManager.DefaultUserStatusChangeListenerImpl userStatusListener;
    public TestPlugin testPlugin;
    /**
     * Bound to the main looper, so the delayed fast-mode toast and the resume refresh run on the
     * UI thread whatever thread posts them.
     */
    public Handler mainHandler;


    /**
     * The activity must be bound to the locator before services are registered. The signal service
     * registered next forwards registerSignal/unregisterSignal to this controller's dispatchSignal
     * and dispatchSignalRemoval. The player is configured from mvpData, with the uid and lessonId
     * turned into strings by concatenation.
     */
    public MvpController(MvpHost host, MvpData mvpData) {
        super(host.getActivity());
        mainHandler = new Handler(Looper.getMainLooper());
        this.host = host;
        this.mvpData = mvpData;
        ComponentServices.ServiceLocator.getInstance().bindActivity(host.getActivity());
        // addParser later fetches a ComponentSignalServiceImpl from this same locator, so parsers
        // can only be added after this registration.
        ComponentServices.ServiceLocator.getInstance().registerService(
                new ComponentSignalServiceImpl(ComponentServices.ServiceLocator.getInstance()) {

                    @Override
                    public void registerSignal(BaseSignalConsumer signalConsumer) {
                        if (PatchProxy.proxy(new Object[]{signalConsumer}, this, changeQuickRedirect, false, 37222, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // MvpController.this is needed because plain this refers to the anonymous
                        // service here.
                        MvpController.this.dispatchSignal(signalConsumer);
                    }

                    @Override
                    public void unregisterSignal(BaseSignalConsumer signalConsumer) {
                        if (PatchProxy.proxy(new Object[]{signalConsumer}, this, changeQuickRedirect, false, 37223, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        MvpController.this.dispatchSignalRemoval(signalConsumer);
                    }
                });
        // 初始化播放器
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .appId(mvpData.appId)
                .token(mvpData.token)
                .playbackOnly(false)
                .uid(LiveContext.getInstance().getUid() + "")
                .lessonId(mvpData.lessonId + "")
                .build();
        // PlayerManager is a process-wide singleton; releaseResources releases it last.
        PlayerManager.getInstance().init(playerConfig);
    }

    @Override
    public LiveControlBar getControlBar() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37182, new Class[0], LiveControlBar.class);
        if (result.isSupported) {
            return (LiveControlBar) result.result;
        }
        // Returns null while no ControlBarListener is registered, so callers such as onKeyDown and
        // getFullScreen check for null.
        ControlBarListener bar = ComponentServices.ServiceLocator.getInstance().getService(ControlBarListener.class);
        return bar != null ? bar.getControlBar() : null;
    }

    @Override
    public void onFinish2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Drops any listener left on the shared SoundPlayer from an earlier screen.
        SoundPlayer.getInstance().setPlayerListener(null);
        // AI战术加载
        AISDKStrategeManager.initSdk(true, new AISDKStrategeManager.InitedCallback() {

            @Override
            public void inited(boolean isNew, int status) {
                // Booleans are packed as Byte 1 or 0 for the proxy arguments, the same as every
                // boolean guard in this class.
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(isNew ? (byte) 1 : (byte) 0), Integer.valueOf(status)}, this, changeQuickRedirect, false, 37226, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // 上报AI战术初始化结果
                EventTracker2.track(LiveStatEvents.aiSdkInitStatus, new String[]{"isNew", isNew + "", "initStatus", status + "", "AItactics_version", AISDKStrategeManager.getVersion() + ""});
            }
        });
        // 标记是否低端机打开极速模式
        boolean isFastMode = DevicePrecheckHelper.checkDeviceSupport(host.getActivity()) || DevicePrecheckHelper.isFastMode(mvpData.lessonId);
        LivingRoomViewModel.of(activity).fastModeLiveData.setValue(isFastMode);
        // This only ever sets true; without camera permission the live data keeps whatever value
        // it already had.
        if (PermissionCheckUtil.hasCameraPermission(host.getActivity())) {
            LivingRoomViewModel.of(host.getActivity()).permissionLiveData.setValue(true);
        }
        if (isFastMode) {
            // The toast is posted 500 ms later on the main handler rather than shown at once.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37227, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtil.show("已开启极速模式");
                }
            }, 500);
        }
        // The order matters: the room view and player must exist before the test plugin and signal
        // driver use pluginContainer and videoPlayerPresenter. installSignalDriver runs last and
        // creates the page fragment.
        initAdapterScreen();
        RealNamePerPreference.setRealname(mvpData.mUserStatusManager.getOwnUserInfo().nickName);
        H5PluginManager.getInstance().init();
        initRoomView();
        initPreloader();
        initVideoPlayer();
        preloadResources();
        showReentry();
        initSubjectIndex();
        addScoreListener();
        initTestPlugin();
        indexUserStatus();
        installSignalDriver();
    }

    /**
     * Subscribes to lesson status changes. When liveStatus becomes 2, it shows the marketing popup
     * only if no PangtingCountDownService is registered, then shows the end page if an EndClassApi
     * is registered. A null manager skips the subscription, so no listener is stored for release.
     */
    private void indexUserStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37184, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //  监听状态变化
        UserStatusManager userStatusManager = getUserStatusManager();
        if (userStatusManager == null) {
            return;
        }
        // The assignment inside the call keeps the listener reference for removal in
        // releaseResources.
        userStatusManager.addChangeListener(userStatusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {

            @Override
            public void onLessonStatusUpdate() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37228, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The default handling runs before the room-specific reaction.
                super.onLessonStatusUpdate();
                UserStatusManager userStatusManager = MvpController.this.getUserStatusManager();
                if (userStatusManager != null) {
                    // The manager is read again on each update instead of using the captured one,
                    // and its current liveStatus decides the branch.
                    if (userStatusManager.liveStatus == 2) {
                        if (ComponentServices.ServiceLocator.getInstance().getService(PangtingCountDownService.class) == null) {
                            PangtingCountDownServiceImpl.showMarketingPopup(mvpData.courseId, mvpData.lessonId, host.getH5PluginController());
                        }

                        //下课触发完课结果页
                        EndClassApi endClassApi = ComponentServices.ServiceLocator.getInstance().getService(EndClassApi.class);
                        if (endClassApi != null) {
                            LogUtil.logDebug("endPage", "下课触发完课结果页展示");
                            endClassApi.showEndPage();
                        }

                    }
                }
            }
        });

    }
    /**
     * Chooses the view used for sizing: the decor view when notch adaptation is on, else
     * rl_holder_live. If that view is missing, it shows a toast and finishes the activity. A
     * one-shot layout listener then sends the room size to RoomLayoutApi, reduced by the notch
     * width when a notch strip is shown.
     */
    private void initAdapterScreen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 处理刘海屏
        View rootView;
        // isNotchAdapted returns false in this class, so rl_holder_live is used unless a subclass
        // overrides it.
        if (isNotchAdapted(0L, 0L)) {
            rootView = host.getActivity().getWindow().getDecorView();
        } else {
            rootView = host.getActivity().findViewById(R.id.rl_holder_live);
        }

        if (rootView == null) {
            LogUtil.logError("initAdapteScreen", "未获取到根布局");
            ToastUtil.show("直播间页面异常退出");
            host.getActivity().finish();
            return;
        }
        final View root = rootView;
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37229, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int rootWidth = root.getWidth();
                int rootHeight = root.getHeight();
                // Portrait-shaped passes are skipped without removing the listener, so the next
                // layout pass tries again. For example, 1080x2340 is ignored and 2340x1080 goes
                // ahead.
                if (rootWidth < rootHeight) {
                    LogUtil.logError("onGlobalLayout", "宽高有问题，取消此次重置，rootW: " + rootWidth + ", rootH:" + rootHeight);
                    return;
                }
                // Removed before any work so the stub below is inflated at most once.
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int screenWidth = DensityUtil.getRealSize(host.getActivity()).x;
                LogUtil.logError("notch", "realSize: "+ DensityUtil.getRealSize(host.getActivity()) + ", screenSize:"+DensityUtil.getScreenSize()+","+DensityUtil.getWindowSize());
                // A notch strip is needed when either width is unknown (zero or less) or the root
                // fills the whole real screen. Root 2340 on a 2340 screen gives true; root 2220 on
                // a 2340 screen gives false, since the window already leaves the notch area out.
                boolean needNotch = rootWidth <= 0 || screenWidth <= 0 || rootWidth >= screenWidth;
                RoomLayoutApi layoutApi = ComponentServices.ServiceLocator.getInstance().getService(RoomLayoutApi.class);
                LogUtil.logError(logTag, "适配刘海屏：rootWidth = " + rootWidth + ", screenWidth = " + screenWidth + ", isNeedNotch = " + needNotch + "，hasNotch = " + NotchUtil.hasNotch(host.getActivity()));
                // Without a notch strip the room gets the full root size.
                if (!needNotch || !NotchUtil.hasNotch(host.getActivity())) {
                    if (layoutApi != null) {
                        layoutApi.setRoomSize(rootWidth, rootHeight);
                    }
                    return;
                }
                // After inflate the stub is replaced in the hierarchy, so a second lookup would
                // return null; the null check covers that.
                ViewStub notchViewStub = host.getActivity().findViewById(R.id.viewStub_notch);
                if (notchViewStub != null) {
                    View notchView = notchViewStub.inflate();
                    ViewGroup.LayoutParams layoutParams = notchView.getLayoutParams();
                    layoutParams.width = NotchUtil.getNotchWidth(host.getActivity());
                    notchView.setLayoutParams(layoutParams);
                    LogUtil.logError(logTag, "适配刘海屏，需要适配，notch width = " + layoutParams.width);

                    if (layoutApi != null && rootHeight > 0) {
                        // The notch strip's width is taken from the room width. For example, root
                        // 2340x1080 with a notch of 80 gives setRoomSize(2260, 1080). If the
                        // height is 0 or less, no size is sent.
                        layoutApi.setRoomSize(rootWidth - layoutParams.width, rootHeight);
                    }
                }
            }
        });

        // Taps on the root view are forwarded to onRootClick, which subclasses may override.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 37230, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                onRootClick();
            }
        });
    }

    /**
     * Hook for subclasses; the default false keeps the activity's own layout root and passes false
     * to the signal driver.
     */
    public boolean isNotchAdapted(long courseId, long lessonId) {
        return false;
    }

    /**
     * Adds the auto re-entry parser, saves the current user list for this course and lesson, and
     * schedules memory reporting after a random delay.
     */
    public void showReentry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addParser(new AutoReEntryParser(host.getActivity(), mvpData.courseId, mvpData.lessonId));
        //记录用户状态
        UserStatusStore.saveUserStatus(mvpData.courseId, mvpData.lessonId, mvpData.mUserStatusManager.getUserList());
        // 延迟上报内存数据
        host.getActivity().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37231, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                recordMemory();
            }
        }, (new Random().nextInt(15) + 15) * 1000);
    }

    /**
     * Registers memory recording only when the memoryStatSwitch item has match == 1, and passes
     * the item's val on to the service.
     */
    private void recordMemory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37187, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        AppSwitchItem memoryStatItem = AppSwitchConfig.get(AppSwitchKeys.ConfigKey.memoryStatSwitch);
        if (memoryStatItem.match == 1) {
            // 上报内存数据监听
            MemoryRecordComponentService memoryRecordComponentService = new MemoryRecordComponentService(ComponentServices.ServiceLocator.getInstance(), memoryStatItem.val);
            memoryRecordComponentService.register();
        }
    }

    /**
     * Each update of the student's own score is written into InitRoomCache for this course and
     * lesson.
     */
    private void addScoreListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37188, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 学分变化同步到缓存
        mvpData.mUserStatusManager.addUserScoreListener(new UserStatusManager.IUserScroeChangeListener() {
            @Override
            public void onSelfScoreUpdate(int score) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(score)}, this, changeQuickRedirect, false, 37232, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                InitRoomCache.modifyBecauseGetCredit(mvpData.courseId, mvpData.lessonId, score);
            }
        });
    }

    /**
     * In debug builds, creates the TestPlugin bound to pluginContainer, which is why initRoomView
     * must already have run. On devices that checkDeviceSupport flags, it also requests a GC,
     * which the VM may ignore.
     */
    private void initTestPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37189, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (AppContextHolder.isDebug()) {
            testPlugin = new TestPlugin(activity);
            testPlugin.bindActivity(pluginContainer, activity);
        }
        if (DevicePrecheckHelper.checkDeviceSupport(getActivity())) {
            LogUtil.logError(logTag, " 低端设备，手动 GC");
            System.gc();
        }
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37190, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Returning here leaves isFirstShow true, so a later call while online still runs the
        // first-show queue.
        if (OfflineCacheHolder.Instance.getInstance().isOffline()) return;

        if (isFirstShow) {
            isReentryPending = isFullScreen;
            // A fresh queue is built for each first show; the commands are added in the order
            // written below.
            CommandQueue cmdExecutor = new CommandQueue(new CommandContext(activity, mvpData, this));
            cmdExecutor.enqueue(CommandType.CMD_DEFINITION_GUIDE);
            cmdExecutor.enqueue(CommandType.CMD_REALNAME);
            cmdExecutor.enqueue(CommandType.CMD_FASTMODE);

            int switchValue = ClassSwitchHelper.getSwitchValue(mvpData.courseId, mvpData.lessonId, SwitchKey.IMC_ROOM);
            if (switchValue != 1 && needShowGuide()) {
                cmdExecutor.enqueue(CommandType.CMD_GUIDE);
            }

            int meeting_mode = ClassSwitchHelper.getSwitchValue(mvpData.courseId, mvpData.lessonId, SwitchKey.MEETING_MODE);
            if (meeting_mode == 1) {
                // 音视频连麦权限
                cmdExecutor.enqueue(CommandType.CMD_MEETING_PERMISSION);
            }
            cmdExecutor.execute();
            isFirstShow = false;
        }

    }

    /**
     * Subclass hook; returning false keeps CMD_GUIDE out of the first-show queue.
     */
    public boolean needShowGuide() {
        return true;
    }

    @Override
    public UserStatusManager getUserStatusManager() {
        return mvpData.mUserStatusManager;
    }

    @Override
    public MvpData getMvpData() {
        return mvpData;
    }

    public void onRootClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37192, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ControlBarListener barListener = ComponentServices.ServiceLocator.getInstance().getService(ControlBarListener.class);
        if (barListener != null) {
            // The call's return value is not used; the click is only passed to the listener when
            // one is registered.
            barListener.isBpLectureMode();
        }
    }

    /**
     * Set to false once setFullScreen has run its command queue.
     */
    private boolean isFirstShow = true;

    /**
     * Called once, from installSignalDriver; the result becomes pageFragment and is placed into
     * rl_holder_live.
     */
    public abstract BasePageFragment createPageFragment();

    /**
     * The layer provider looks up its views each time it is called, so it returns null until the
     * layout holding those ids is present. It has no bottom layer.
     */
    private void initRoomView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37193, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final LiveBaseActivity activity = host.getActivity();
        pluginContainer = new PluginViewProvider() {
            @Override
            public ViewGroup getTopLayer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37233, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return activity.findViewById(R.id.rl_holder_live);
            }

            @Override
            public ViewGroup getMiddleLayer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37235, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                return activity.findViewById(R.id.fl_plugin_middle_layer);
            }

            @Override
            public ViewGroup getBottomLayer() {
                return null;
            }
        };

    }


    /**
     * Copies room data into player parameters. isMeeting is true when streamType is 2. For SaaS
     * live types the stream room id falls back to roomId when empty: streamRoomId "" and roomId
     * 123 give "123". Switch items fill the RTC flags, and preloaded data, when present, adds the
     * clarity settings.
     */
    public PlayerParams buildVideoParams() {
        // Only used as the true branch of the rtcArcLog expression below.
        boolean z = true;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37194, new Class[0], PlayerParams.class);
        if (result.isSupported) {
            return (PlayerParams) result.result;
        }
        PlayerParams playerParams = new PlayerParams();
        playerParams.isLowLatency = false;
        playerParams.isPlaybackMode = false;
        playerParams.isMeeting = mvpData.streamType == 2;
        playerParams.appId = mvpData.appId;
        playerParams.token = mvpData.token;
        playerParams.teacherStreamId = mvpData.teacherInfo.streamId;
        playerParams.startTime = mvpData.startTime;

        if (RoomData.isSaasType(mvpData.liveType)) {
            playerParams.streamRoomId = mvpData.streamRoomId;
            if(TextUtils.isEmpty(playerParams.streamRoomId)){
                playerParams.streamRoomId = mvpData.roomId + "";
            }
        } else {
            playerParams.streamRoomId = mvpData.roomId+"";
        }

        playerParams.roomId = mvpData.roomId + "";
        playerParams.liveRoomId = mvpData.liveRoomId;
        playerParams.lessonId = mvpData.lessonId;
        // 服务端DNS解析
        playerParams.rtcUseDoh = (int) AppSwitchConfig.get(AppSwitchKeys.ConfigKey.rtcUseDOH1).match;
        // Soundtouch音频播放
        playerParams.useSoundtouch = (int) AppSwitchConfig.get(AppSwitchKeys.ConfigKey.useSoundtouch).match;
        playerParams.publishNewAdd = (int) AppSwitchConfig.get(AppSwitchKeys.ConfigKey.puclishNewAdd).match;
        // 清晰度推荐策略
        TeachingPreloading preLoading = PreloadingCache.getInstance().getValue(mvpData.courseId,mvpData.lessonId);
        // With no preloading cached for this course and lesson, the clarity fields keep
        // PlayerParams' defaults.
        if (preLoading != null) {
            playerParams.switchClarityRecommendStrategy = preLoading.switchClarityRecommendStrategy;
            // 是否支持多清晰度
            playerParams.multiClarityStrategySwitch = preLoading.isMultiClarityStrategySwitch();
            playerParams.multiClarityVideoData = preLoading.mixRoomVideoInfo.multiClarityPlaybackVideoData;
        }

        // Inverted: device fixing is on unless openDeviceFixSwitch has match == 1.
        playerParams.deviceFixEnabled = AppSwitchConfig.get(AppSwitchKeys.ConfigKey.openDeviceFixSwitch).match != 1;
        // 是否生成SDK日志
        playerParams.rtcArcLog = AppSwitchConfig.get(AppSwitchKeys.ConfigKey.rtc_arc_log).match == 1 ? z : false;
        return playerParams;
    }

    /**
     * Hook for subclasses; null here means the presenter is created without a player event
     * listener.
     */
    public PlayerEventListener createPlayerCallback() {
        return null;
    }

    /**
     * Offline rooms skip all of this, leaving no presenter, no mute listener, no LCS or stream
     * parsers and no FeVideoBridge session. Otherwise the presenter gets the built params, and its
     * exit callback ends the activity through exitRoom2. Its stream mute listener and the two
     * parsers are attached to the same user status manager.
     */
    private void initVideoPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (OfflineCacheHolder.Instance.getInstance().isOffline()) {
            return;
        }
        videoPlayerPresenter = new MvpVideoPlayerPresenter(host.getActivity(),
                this,
                mvpData.courseId, mvpData.lessonId,
                buildVideoParams(), mvpData.mUserStatusManager, new VideoRoomCallback() {
            @Override
            public void exitRoom() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37224, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                exitRoom2();
            }
        }, createPlayerCallback());
        // The listener is stored so releaseResources can remove this exact instance.
        getUserStatusManager().addChangeListener(videoStateListener = new StreamMuteListener(videoPlayerPresenter));
        addParser(new LcsMessageParser(mvpData.mUserStatusManager));
        addParser(new StreamParser(mvpData.lessonId, mvpData.liveRoomId, mvpData.mUserStatusManager, videoPlayerPresenter));
        FeVideoBridge.getInstance().getPlayer()
                .setSessionInfo(mvpData.courseId, mvpData.lessonId, VideoPlayerHelper.SceneType.LIVE, mvpData.liveRoomId);
    }

    private void initPreloader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37196, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Registers the download callback on the shared ResourcePreloadManager singleton.
        ResourcePreloadManager.getInstance().registerDownloadCallback();
    }

    private void preloadResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37197, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Creates the status polling helper that releaseResources later releases.
        statusPollingHelper = new StatusPollingHelper(host.getActivity(), mvpData.liveType);
    }

    @Override
    public void setAudioEnabled(boolean enabled) {

    }

    @Override
    public void setPlaying(boolean isFromLcs) {

        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isFromLcs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37198, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LivingRecordHelper.getInstance().start();
        LivingRecordHelper.getInstance().setRunning(false);
        LogUtil.logError(logTag, "显示重新登录插件，" + new KeyValueBuilder().append2("isFromLcs", isFromLcs).build());
        SignalDriverService driverService = ComponentServices.ServiceLocator.getInstance().getService(SignalDriverService.class);
        if (driverService != null) {
            driverService.release();
        }

        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.setPlaying(isFromLcs);
        }
        // postValue hands the value to the main thread later, so observers see it asynchronously;
        // a second post before delivery replaces the first.
        ViewModelProviders.of(activity).get(LivingRoomViewModel.class).reloadLiveData.postValue(isFromLcs);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37199, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
    }

    /**
     * Zero until the first onStop, which keeps onResume from refreshing on the first resume.
     */
    private long backgroundTimeMillis;

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37200, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A stay in the background of more than 60 s triggers a status request 2 s after resume.
        // For example, stopped at t and resumed at t+90 s triggers it, while t+40 s does not.
        if (backgroundTimeMillis > 0 && System.currentTimeMillis() - backgroundTimeMillis > 60 * 1000) {
            LogUtil.logError(logTag, "回到后台时间超过60000, 刷新一次");
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37225, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The host is wrapped in a WeakReference so the pending request does not keep
                    // the room alive.
                    StatusPollingHelper.requestStatus(new WeakReference<MvpHost>(host));
                }
            }, 2000);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37201, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        // The stop time is recorded here and checked against the clock by the next onResume.
        backgroundTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37202, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        removePageFragment();
        releaseResources();
    }

    @Override
    public void removePageFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37203, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pageFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, which can happen during destroy.
            host.getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(pageFragment).commitAllowingStateLoss();
        }
    }

    private StatusPollingHelper statusPollingHelper;

    /**
     * Detaches the two user status listeners before saving the user list and releasing the
     * manager. It then clears isLessonActive and releases the shared singletons. The presenter is
     * paused and released before the locator is cleared, and PlayerManager is released last.
     */
    @Override
    public void releaseResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37204, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AISDKStrategeManager.releaseSdk();
        LiveSessionManager.getInstance().release();
        if (mvpData.mUserStatusManager != null) {
            if (videoStateListener != null) {
                mvpData.mUserStatusManager.removeChangeListener(videoStateListener);
            }
            if (userStatusListener != null) {
                mvpData.mUserStatusManager.removeChangeListener(userStatusListener);
            }
        }
        if (mvpData.mUserStatusManager != null) {
            ArrayList<UserStatusManager.UserItem> userItems = mvpData.mUserStatusManager.getUserList();
            // The user list is stored again at release, replacing the snapshot saved by
            // showReentry.
            UserStatusStore.saveUserStatus(mvpData.courseId,mvpData.lessonId,userItems);
            mvpData.mUserStatusManager.release();
        }
        isLessonActive = false;
        FeVideoBridge.getInstance().release();
        // 释放h5 audio资源
        AudioPlayer.getInstance().closeAll(null);
        H5PluginManager.getInstance().release();
        OralRecorder.getInstance().release();
        if(mvpData != null){
            // lessonId is narrowed to int here, so values beyond int range keep only their low 32
            // bits.
            DiskSpaceCleaner.cleanAfterClass((int) mvpData.lessonId);
        }
        if (statusPollingHelper != null) {
            statusPollingHelper.release();
        }
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.pauseAll();
            videoPlayerPresenter.release();
        }
        ComponentServices.ServiceLocator.getInstance().clear();
        SoundPlayer.getInstance().release();
        PlayerManager.getInstance().release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, false, 37205, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        ComponentServices.ServiceLocator.getInstance().getService(PPTService.class).onActivityResult(requestCode, resultCode, data);
        CommonInteractComponentService interactService = ComponentServices.ServiceLocator.getInstance().getService(CommonInteractComponentService.class);
        if (interactService != null) {
            interactService.onActivityResult(requestCode, resultCode, data);
        }
        ClassNoteController noteController = ComponentServices.ServiceLocator.getInstance().getService(ClassNoteController.class);
        if (noteController != null) {
            noteController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHomeKeyCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37206, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.onHide();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(keyCode), event}, this, changeQuickRedirect, false, 37207, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageFragment != null) {
                pageFragment.onPageReady();
            }
            // 拦截h5返回事件
            FePluginService fePlugin = ComponentServices.ServiceLocator.getInstance().getService(FePluginService.class);
            if (fePlugin != null) {
                fePlugin.dispatchKeyEvent(2, event);
            }
            if (getControlBar() != null && getControlBar().getBarListener() != null) {
                getControlBar().getBarListener().quitPage();
            }
            return true;
        }
        return false;
    }

    /**
     * The same flag backs isExplainShowing and setExplainShowing, and setFullScreen's first call
     * also sets it.
     */
    public boolean isReentryPending = false;

    @Override
    public boolean isExplainShowing() {
        return isReentryPending;
    }

    @Override
    public BasePageFragment getPageFragment() {
        return pageFragment;
    }

    /** A parser of the room's own, added through the room's signal service, which removes it when the room closes. */
    public void addParser(BaseSignalConsumer parser) {
        ComponentServices.ServiceLocator.getInstance().getService(ComponentSignalServiceImpl.class).addConsumer(parser);
    }

    /**
     * For each signal type the consumer declares, it asks the consumer's filter and passes the
     * answer as the canProcess flag to the dispatcher. A consumer with types [10, 20] produces two
     * dispatchWithFlag calls. A null consumer is ignored.
     */
    public void dispatchSignal(BaseSignalConsumer signalConsumer) {
        if (PatchProxy.proxy(new Object[]{signalConsumer}, this, changeQuickRedirect, false, 37208, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signalConsumer != null) {
            for (int signalType : signalConsumer.getSignalTypes()) {
                boolean canFilter = signalConsumer.filter(signalType);
                dispatchWithFlag(signalType, canFilter, signalConsumer);
            }
        }
    }

    /**
     * Mirrors dispatchSignal for removal: each declared type is passed to dispatchById for this
     * consumer, and a null consumer is ignored.
     */
    public void dispatchSignalRemoval(BaseSignalConsumer signalConsumer) {
        if (PatchProxy.proxy(new Object[]{signalConsumer}, this, changeQuickRedirect, false, 37209, new Class[]{BaseSignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        if (signalConsumer != null) {
            for (int signalType : signalConsumer.getSignalTypes()) {
                signalConsumer.filter(signalType);
                dispatchById(signalType, signalConsumer);
            }
        }
    }

    /**
     * Delegates to the MvpMessageDispatcher singleton.
     */
    public void dispatchWithFlag(int id, boolean canProcess, SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(id), Byte.valueOf(canProcess ? (byte) 1 : (byte) 0), consumer}, this, changeQuickRedirect, false, 37211, new Class[]{Integer.TYPE, Boolean.TYPE, SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        MvpMessageDispatcher.getInstance().dispatchWithFlag(id, canProcess, consumer);
    }

    /**
     * Delegates removal for one signal type to the MvpMessageDispatcher singleton.
     */
    public void dispatchById(int id, SignalConsumer consumer) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(id), consumer}, this, changeQuickRedirect, false, 37213, new Class[]{Integer.TYPE, SignalConsumer.class}, Void.TYPE).isSupported) {
            return;
        }
        MvpMessageDispatcher.getInstance().dispatchById(id, consumer);
    }

    @Override
    public MvpVideoPlayerPresenter getVideoPresenter() {
        return videoPlayerPresenter;
    }

    /**
     * Returns result code 8713 with the lesson and course ids as extras to the caller, then
     * finishes. Does nothing when there is no activity.
     */
    public void exitRoom2() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("live_class_lesson_id", mvpData.lessonId);
        intent.putExtra("live_class_course_id", mvpData.courseId);
        activity.setResult(8713, intent);
        activity.finish();
    }

    @Override
    public void dispatchHomeKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError(logTag, "live liveActivity listenHomeKey -- homeKeyCallback ");
        // 通知所有监听Home键的Presenter
        for (IPresenter presenter : activity.getAllPresenters()) {
            if (presenter instanceof HomeKeyListener) {
                ((HomeKeyListener) presenter).onHomeKey();
            }
        }
    }

    @Override
    public void muteTeacherStream(boolean mute) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37218, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.muteStream(mute, mvpData.teacherInfo.streamId, 1);
        }
    }

    @Override
    public ViewGroup findViewGroup(int layer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(layer)}, this, changeQuickRedirect, false, 37219, new Class[]{Integer.TYPE}, ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        if (layer == 0) {
            BasePageFragment fragment = pageFragment;
            return fragment != null ? fragment.getPageContainer(layer) : null;
        }
        return ComponentServices.ServiceLocator.getInstance().getService(PPTService.class).getContainer(layer);
    }

    /**
     * Registers the signal driver service with the presenter, which is null offline, the H5 plugin
     * controller and the notch flag, then puts the page fragment into rl_holder_live.
     */
    private void installSignalDriver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37220, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        new SignalDriverInstallComponentServiceImpl(ComponentServices.ServiceLocator.getInstance(),
                videoPlayerPresenter, activity.getH5PluginController(), mvpData.courseId, mvpData.lessonId,
                isNotchAdapted(mvpData.courseId, mvpData.lessonId)).register();
        // pageFragment is set only here. Until then, findViewGroup(0) returns null and the
        // back key skips onPageReady.
        pageFragment = createPageFragment();
        host.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.rl_holder_live, pageFragment)
                .commitAllowingStateLoss();
    }

    private void initSubjectIndex() {

    }

    /**
     * At most one loading dialog exists: showLoading creates one only when none is held, and
     * hideLoading dismisses it and clears the field so the next show creates a new one.
     */
    private WaitingDialog loadingDialog;
    /**
     * These three flags are written by setEmptyState, setRecoverPending, prepareSwitch and
     * finishSwitch.
     */
    private boolean emptyState;
    private boolean recoverPending;
    private boolean switching;

    @Override
    public void showLoading() {
        if (loadingDialog == null && activity != null) {
            loadingDialog = RouterDialogs.showLoadingDialog(activity, true);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean isRealNameEnabled() {
        // Real name is on only when the REAL_NAME switch for this course and lesson equals 1; any
        // other value, missing ones included, gives false.
        return ClassSwitchHelper.getSwitchValue(mvpData.courseId, mvpData.lessonId, SwitchKey.REAL_NAME) == 1;
    }

    @Override
    public void setExplainShowing(boolean isExplainShowing) {
        isReentryPending = isExplainShowing;
    }

    @Override
    public FullScreen getFullScreen() {
        final LiveControlBar bar = getControlBar();
        FullScreen fullScreen = new FullScreen() {
            @Override
            public void exitFullScreen() {
                Expandable expandable = ComponentServices.ServiceLocator.getInstance().getService(Expandable.class);
                if (expandable != null && expandable.isShown()) {
                    expandable.setShown(false);
                }
                if (bar != null) {
                    bar.isFirstShow = false;
                }
            }
        };
        // The control bar remembers whether an interactive question put the room in full screen.
        fullScreen.autoFullScreen = bar != null && bar.isFirstShow;
        return fullScreen;
    }

    @Override
    public FrameCompatHandler getFrameCompatHandler() {
        return null;
    }

    @Override
    public PageController getPageController() {
        return new PageController() {
            @Override
            public void selectPage(int pageId) {
                SignalDriverService driverService = ComponentServices.ServiceLocator.getInstance().getService(SignalDriverService.class);
                if (driverService != null) {
                    driverService.callJs(PptJsAction.JSRecoverPage, "{\"pageId\":" + pageId + "}");
                }
            }
        };
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        emptyState = isEmpty;
    }

    @Override
    public void setRecoverPending(boolean pending) {
        recoverPending = pending;
    }

    @Override
    public void prepareSwitch() {
        switching = true;
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.pauseAll();
        }
    }

    @Override
    public void finishSwitch() {
        switching = false;
    }
}
