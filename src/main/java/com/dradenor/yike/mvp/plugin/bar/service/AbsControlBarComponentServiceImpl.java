/*
 * Builds and drives the classroom's bottom control bar. The constructor stores the room context,
 * asks the subclass for a ControlBarService through createBarComponent, registers a score listener
 * and then builds a LiveControlBar whose layout, handler, bottom helper and button visibility all
 * come from that provider. Taps on the bar are routed through the ServiceLocator to other room
 * services (capture, labels, player, H5 plugins, lecture switching, ads, logout), each looked up
 * at call time and skipped when absent. Room events relayout the bar, refreshLiveRoom and
 * forceEndInteraction fan resets out to many services, and onDestroy removes the listener and
 * observer that construction registered.
 */
package com.dradenor.yike.mvp.plugin.bar.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.classroom.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.config.PlayerConfig;
import com.syronix.plugin.H5PluginConfig;
import com.syronix.plugin.H5PluginController;
import com.dradenor.yike.mvp.allspeak.BookSpeakService;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.aidetect.service.AiDetectComponentService;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.h5.H5MessageManager;
import com.dradenor.yike.mvp.hx.studentsonstage.service.LittleStarService;
import com.dradenor.yike.mvp.hx.teacher.service.StreamUrlListener;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.mix.banxue.BanxueStatusQuery;
import com.dradenor.yike.mvp.mix.evaluate.CourseEvaluateChecker;
import com.dradenor.yike.mvp.mix.service.controlbar.MixDefinitionHelper;
import com.dradenor.yike.mvp.mix.service.definition.info.VideoDefinition;
import com.dradenor.yike.mvp.mix.service.surface.SurfaceService;
import com.dradenor.yike.mvp.plugin.bar.BarBottomHelper;
import com.dradenor.yike.mvp.plugin.bar.LiveControlBar;
import com.dradenor.yike.mvp.plugin.bar.view.BarActionListener;
import com.dradenor.yike.mvp.plugin.bar.view.BarData;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.imp.ImpAdService;
import com.dradenor.yike.mvp.plugin.lianmai.callback.LianmaiListener;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;
import com.dradenor.yike.mvp.plugin.personalspeech.PersonalSpeechController;
import com.dradenor.yike.mvp.plugin.plugin.branch.view.BranchView;
import com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentService;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.plugin.ppt.capture.label.LabelListPlugin;
import com.dradenor.yike.mvp.plugin.ppt.capture.service.CaptureService;
import com.dradenor.yike.mvp.plugin.ppt.capture.service.ContainerCaptureComponentServiceImpl;
import com.dradenor.yike.mvp.plugin.speakalone.SpeakAloneApi;
import com.dradenor.yike.mvp.plugin.switchlecture.SwitchLectureService;
import com.dradenor.yike.mvp.schoolspeak.SchoolSpeakController;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.StatusPollingHelper;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * Base for room-specific control bar services: a subclass supplies createBarComponent and may
 * override shouldRequestStatus and isRefreshEnabled, while this class owns the LiveControlBar, its
 * action listener and the room-wide refresh and force-end flows.
 */
public abstract class AbsControlBarComponentServiceImpl extends AbsComponentService implements ControlBarListener {
    /**
     * Hook read by every PatchProxy.proxy gate in this class; when a loaded patch reports
     * isSupported, the method returns early, or returns the patch's result, instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 底部工具栏要显示
     */
    protected boolean controlBarVisible;
    /**
     * 视频播放器
     */
    protected MvpVideoPlayerPresenter videoPlayerPresenter;
    /**
     * Parent view handed to the LiveControlBar and used as the host for the label list panel; its
     * context is also what createBarComponent receives.
     */
    protected ViewGroup container;
    /**
     * 用户状态管理类
     */
    protected UserStatusManager userStatusManager;
    /**
     * Together these ids key the ClassInfoProvider, RoomData, PreloadingCache and
     * ClassSwitchHelper lookups used below.
     */
    protected long lessonId, roomId;
    /**
     * 当前为回放模式
     */
    protected boolean isPlaybackMode;
    /**
     * Created on the first definition-menu tap and reused afterwards; its selection listener is
     * replaced on every open.
     */
    private MixDefinitionHelper definitionController;
    /**
     * Kept in a field so onDestroy can remove exactly the observer that initControlBar registered.
     */
    private Observer<LivingRoomViewModel.RoomEvent> viewModelObserver;

    /**
     * Assigned once, at the end of initControlBar; methods that can run before that point check it
     * for null.
     */
    private LiveControlBar controlBar;
    /**
     * Chosen by the subclass; the anonymous LiveControlBar reads it for the layout resource, the
     * bar handler, the bottom helper and the visibility of each button.
     */
    private ControlBarService barStateProvider; // for controlbar 显示状态

    public AbsControlBarComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPlayerPresenter, ViewGroup container,
                                             UserStatusManager userStatusManager, long roomId, long lessonId, boolean isPlaybackMode) {
        // The order below matters: barStateProvider must be set before initControlBar builds the
        // bar, because the bar's overrides read it.
        super(host);
        this.videoPlayerPresenter = videoPlayerPresenter;
        this.container = container;
        this.userStatusManager = userStatusManager;
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.isPlaybackMode = isPlaybackMode;
        // createBarComponent runs from the base constructor, before the subclass constructor body,
        // so a subclass's own fields still hold their defaults inside that call.
        this.barStateProvider = createBarComponent(container.getContext());

        // userScoreListener is a field initializer, which Java runs right after super(host), so it
        // is already non-null here.
        userStatusManager.addUserScoreListener(userScoreListener);
        // 初始化bar
        initControlBar();
    }

    /**
     * 初始化bar
     */
    private void initControlBar() {
        // Every gate of this shape lets a patch take over the method; when none applies, the body
        // below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44028,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The host activity is cast to LiveBaseActivity; any other activity type would throw
        // ClassCastException here.
        final LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();
        ClassInfoProvider classInfoProvider = ClassInfoProvider.obtain(roomId, lessonId);
        LivingRoomViewModel livingRoomViewModel = LivingRoomViewModel.get(activity);

        // The observer is registered before controlBar exists, and LiveData may hand a held value
        // to an active owner straight away, so the relayout is guarded by a null check.
        viewModelObserver = new Observer<LivingRoomViewModel.RoomEvent>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(LivingRoomViewModel.RoomEvent roomEvent) {
                if (PatchProxy.proxy(new Object[]{roomEvent}, this, changeQuickRedirect, false, 44048,
                        new Class[]{LivingRoomViewModel.RoomEvent.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (controlBar != null) {
                    controlBar.refreshLayout();
                }
            }
        };
        // Bound to the activity's lifecycle, so events arrive only while it is active; onDestroy
        // also removes it explicitly.
        livingRoomViewModel.roomEvent.observe(activity, viewModelObserver);

        // The lesson length arrives as a string: "3600" parses to 3600, while a null, empty or
        // non-numeric value throws, is printed and leaves 0.
        long videoTotalLength = 0l;
        try {
            videoTotalLength = Long.parseLong(classInfoProvider.lessonInfo.videoTotalLength);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The label image URL is resolved from the current user's own labelId and passed into
        // BarData for display in the bar.
        String labelUrl = userStatusManager.getLabelUrl(userStatusManager.getOwnUserInfo().labelId);
        // BarData is a snapshot of class info taken at construction; later changes to
        // ClassInfoProvider are not pushed into it by this code.
        controlBar = new LiveControlBar(
                new BarData(activity,
                        RoomData.getEnterType(roomId, lessonId), lessonId,
                        roomId,
                        classInfoProvider.lessonInfo.lessonName,
                        classInfoProvider.lessonInfo.lessonStartTime,
                        videoTotalLength,
                        classInfoProvider.courseInfo.courseScore,
                        isPlaybackMode,
                        classInfoProvider.roomInfo.liveRoomId,
                        classInfoProvider.lessonInfo.videoStartTime,
                        labelUrl) /* 展示标签 */,
                new BarActionListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    // Created on the first showLabelList call and kept for later taps, so the
                    // panel object is reused rather than rebuilt.
                    private LabelListPlugin mLabelListPlugin;

                    @Override
                    public void quitPage() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44050,
                                new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Leaving the page first offers the course evaluation; the exit runs only
                        // when the checker invokes the callback.
                        CourseEvaluateChecker.getSharedInstance().showEvaluateIfNeeded(activity,
                                2, roomId, lessonId,
                                classInfoProvider.lessonInfo.curLiveRoomId,
                                () -> {
                                    if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 44058,
                                            new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // Exit goes through handleActivityExit, which may show an ad
                                    // instead of leaving straight away.
                                    handleActivityExit(activity);
                                });
                    }

                    @Override
                    public void refresh(int state) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, false, 44051,
                                new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The state argument is ignored; every refresh request runs the full room
                        // refresh.
                        refreshLiveRoom();
                    }

                    @Override
                    public void testBtnCLick() {
                    }

                    @Override
                    public void capture(boolean controlBarEntrance) {
                        if (PatchProxy.proxy(new Object[]{Byte.valueOf(controlBarEntrance ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44052,
                                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The bar is hidden before capture starts; the capture overlay is shown
                        // only when the bar's own entrance triggered the capture.
                        controlBar.setControlBarShown(false);
                        CaptureService service = ServiceLocator.getInstance().getService(CaptureService.class);
                        if (service != null) {
                            service.setOverlayVisible(controlBarEntrance);
                        }
                    }

                    @Override
                    public void showLabelList() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44053,
                                new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // With no network, a toast from a string resource is shown and the method
                        // returns before the bar is hidden, so the bar stays on screen.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtil.showToast(2131821262);
                            return;
                        }
                        controlBar.setControlBarShown(false);

                        // The long ids are narrowed to int for the plugin's constructor.
                        if (mLabelListPlugin == null) {
                            // 公共部分
                            mLabelListPlugin = new LabelListPlugin(activity, (int) lessonId, (int) roomId, "mix");
                        }

                        // The seek callback is set again on every open. A label at 90 seconds
                        // seeks to 90 * 1000 = 90000 ms, shows the bar again and starts playback
                        // only if the player is paused.
                        mLabelListPlugin.setSeekCallback(new Callback<Integer>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void callback(Integer seconds) {
                                if (PatchProxy.proxy(new Object[]{seconds}, this, changeQuickRedirect, false, 44059,
                                        new Class[]{Integer.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                controlBar.setControlBarShown(true);
                                PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
                                if (playerComponent != null) {
                                    playerComponent.setStartPosition(seconds.intValue() * 1000);
                                    if (!playerComponent.isPlaying()) {
                                        playerComponent.start();
                                    }
                                }
                            }
                        });
                        mLabelListPlugin.show(container);
                    }

                    @Override
                    public boolean getShowLiveTestTips() {
                        return false;
                    }

                    @Override
                    public void forceCloseInteract() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44054,
                                new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // Runs the local force-end first, then posts to the view model; postValue
                        // can be called from any thread, and any exception is printed and ignored.
                        onHelpCenterForceClose();
                        try {
                            LivingRoomViewModel.get(activity).forceCloseInteract.postValue(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fullScreen(ImageView fullScreenImageView) {
                        if (PatchProxy.proxy(new Object[]{fullScreenImageView}, this, changeQuickRedirect, false, 44055,
                                new Class[]{ImageView.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Marks the Expandable as shown, then tells each H5 web view its new
                        // bottom height.
                        Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
                        if (expandable != null) {
                            expandable.setShown(true);
                        }

                        // With no H5 controller or web view map, only the Expandable change above
                        // takes effect.
                        H5PluginController h5PluginController = H5MessageManager.getInstance().getH5Controller();
                        if (h5PluginController == null) {
                            return;
                        }
                        Map<String, H5PluginConfig> mapH5WebView = h5PluginController.getWebViewMap();
                        if (mapH5WebView == null) {
                            return;
                        }
                        for (Map.Entry<String, H5PluginConfig> entry : mapH5WebView.entrySet()) {
                            String key = entry.getKey();
                            H5PluginConfig value = entry.getValue();
                            // Null configs are skipped, so a missing web view entry never receives
                            // a message.
                            if (value == null) {
                                continue;
                            }

                            // isFullScreen reads the Expandable's shown state. Not full screen:
                            // content height plus two dimens, e.g. 600 + 40 + 56 = 696; full
                            // screen: the first dimen alone, e.g. 40. The result is sent as
                            // {"action_type":"InteractiveBottomHeightChange","data":{"height":696}}.
                            boolean isFullScreen = isFullScreen();
                            // 非全屏时高度为内容高度加顶部间距和控制栏高度
                            String h5Msg = "{\"action_type\":\"InteractiveBottomHeightChange\",\"data\":{\"height\":"
                                    + (!isFullScreen
                                    ? ScreenUtil.getContentSize().getHeight() + ScreenUtil.getDimenPixels(2131165904)
                                    + ScreenUtil.getDimenPixels(2131165906)
                                    : ScreenUtil.getDimenPixels(2131165904)) + "}}";
                            value.webView.callNativeCallback(h5Msg);
                        }
                    }

                    @Override
                    public boolean isFullScreen() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44056,
                                new Class[0], Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
                        // Full-screen state is taken entirely from the Expandable service rather
                        // than from the bar.
                        return expandable.isShown();
                    }

                    @Override
                    public void clikeFastMode(ImageView btnFastMode, boolean fastMode) {
                    }

                    @Override
                    public void switchBpLecture(boolean isVideoFront) {
                        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isVideoFront ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 44057,
                                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Forwards the video-front flag to the lecture service with the fixed
                        // second argument 1; nothing happens when that service is absent.
                        SwitchLectureService ttsService = ServiceLocator.getInstance().getService(SwitchLectureService.class);
                        if (ttsService != null) {
                            ttsService.setBackupLecture(isVideoFront, 1);
                        }
                    }
                }, container) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getLayoutRes() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44064,
                        new Class[0], Integer.TYPE);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                // The layout resource comes from the room's provider, so each room subclass can
                // ship its own bar layout.
                return barStateProvider.getLayoutRes();
            }

            @Override
            public BarHandler createBarHandler() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44062,
                        new Class[0], BarHandler.class);
                if (result.isSupported) {
                    return (BarHandler) result.result;
                }
                // The provider builds the bar's handler and receives this bar as its owner.
                return barStateProvider.createBarHandler(this);
            }

            @Override
            public BarBottomHelper createBottomHelper() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44063,
                        new Class[0], BarBottomHelper.class);
                if (result.isSupported) {
                    return (BarBottomHelper) result.result;
                }
                // A provider that returns null falls back to LiveControlBar's default bottom
                // helper.
                BarBottomHelper bottomHelper = barStateProvider.createBottomHelper(this);
                // 如果undefined 就用默认的
                if (bottomHelper == null) {
                    return super.createBottomHelper();
                }
                return bottomHelper;
            }

            /** The room's provider places its own parts (seek bar, speed bar) into the bar's views. */
            @Override
            public void attachToGroup(ViewGroup group) {
                barStateProvider.attachToGroup(group);
            }

            @Override
            public void initViews(ViewGroup groupRoot) {
                if (PatchProxy.proxy(new Object[]{groupRoot}, this, changeQuickRedirect, false, 44061,
                        new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
                    return;
                }
                // super.initViews must run first, because it is what binds the button fields whose
                // visibility is set below.
                super.initViews(groupRoot);

                // Each button below is VISIBLE when the provider says so and GONE otherwise, so
                // hidden buttons take no layout space.
                containerBottom.setVisibility(barStateProvider.isBottomContainerVisible() ? View.VISIBLE : View.GONE);

                // 以下几个按钮的显示信息由state provider控制
                btnSendMsgSwitch.setVisibility(barStateProvider.isSendMsgSwitchVisible() ? View.VISIBLE : View.GONE);
                titleGradientText.setVisibility(barStateProvider.isTitleVisible() ? View.VISIBLE : View.GONE);
                imgLeft.setVisibility(barStateProvider.isLeftImageVisible() ? View.VISIBLE : View.GONE);
                btnFastMode.setVisibility(barStateProvider.isFastModeVisible() ? View.VISIBLE : View.GONE);
                btnFullScreen.setVisibility(barStateProvider.isFullScreenButtonVisible() ? View.VISIBLE : View.GONE);
                // btnMark, btnLabelList and tvBadge are null-checked because a room layout may
                // leave them out; the other buttons are used without a check.
                if (btnMark != null) {
                    btnMark.setVisibility(barStateProvider.isMarkVisible() ? View.VISIBLE : View.GONE);
                }
                if (btnLabelList != null) {
                    // 标签，小喇叭， bp课提示框显示一个需要一起显示
                    btnLabelList.setVisibility(barStateProvider.isLabelListVisible() ? View.VISIBLE : View.GONE);
                }

                if (tvBadge != null) {
                    // The badge follows the label-list flag, so it appears and disappears together
                    // with the label list button.
                    tvBadge.setVisibility(barStateProvider.isLabelListVisible() ? View.VISIBLE : View.GONE);
                }
                btnRefresh.setVisibility(barStateProvider.isRefreshVisible() ? View.VISIBLE : View.GONE);
                btnTeacherSpeak.setVisibility(barStateProvider.isTeacherSpeakVisible() ? View.VISIBLE : View.GONE);
                // The full-screen flag starts out equal to the title's visibility.
                isFullScreenFlag = barStateProvider.isTitleVisible();

                // Both the title text and the clarity text open the definition menu, each anchored
                // to the view that was tapped.
                titleGradientText.setOnClickListener(this::ignoreClick);
                tvClarityGradient.setOnClickListener(this::onLabelClick);

                // end customized group
                barStateProvider.customizeViews(groupRoot);
            }

            // Opens the definition menu anchored at the title text, even though the name says it
            // ignores the click.
            private void ignoreClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44066,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                showDefinitionMenu(titleGradientText, rootView);
            }

            // Opens the definition menu anchored at the clarity text.
            private void onLabelClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 44065,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                showDefinitionMenu(tvClarityGradient, rootView);
            }
        };
    }

    /**
     * 退出页面
     */
    private void handleActivityExit(LiveBaseActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 44029,
                new Class[]{LiveBaseActivity.class}, Void.TYPE).isSupported) {
            return;
        }
        // If the ad service shows an ad, leaving stops there; the classroom exit runs only when no
        // ad is shown or the service is absent.
        ImpAdService adService = ServiceLocator.getInstance().getService(ImpAdService.class);
        if (adService != null && adService.tryShowAd(roomId, lessonId, activity.getH5PluginController())) {
            return;
        }
        LogoutComponentService logoutComponentService = ServiceLocator.getInstance().getService(LogoutComponentService.class);
        if (logoutComponentService != null) {
            logoutComponentService.exitClassroom();
        }
    }

    /**
     * Opens the clarity list for the mixed-room stream and wires the chosen definition to avatar,
     * surface and stream services.
     */
    private void showDefinitionMenu(TextView view, ViewGroup root) {
        if (PatchProxy.proxy(new Object[]{view, root}, this, changeQuickRedirect, false, 44030,
                new Class[]{TextView.class, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.debug("", "deal view definition click");

        // A stream state of 2 blocks switching with the toast and opens no menu.
        if (videoPlayerPresenter.getStreamState() == 2) {
            ToastUtil.showToast("连麦过程不支持切换清晰度！");
            return;
        }

        // The choices come from the preload cache; a missing cache entry, video info or definition
        // string ends the method silently.
        TeachingPreloading cacheData = PreloadingCache.getInstance().getValue(roomId, lessonId);
        if (cacheData == null || cacheData.mixRoomVideoInfo == null || TextUtils.isEmpty(cacheData.mixRoomVideoInfo.definition)) {
            return;
        }
        // Parses the cached definition string; a null result or null list also ends the method
        // with no menu.
        VideoDefinition videoDefinitionInfo = VideoDefinition.getDefinitionInfo(cacheData.mixRoomVideoInfo.definition);

        if (videoDefinitionInfo == null || videoDefinitionInfo.definitionList == null) return;

        // The view's current text is passed as the selected entry, so a view with null text opens
        // nothing.
        if (view.getText() == null) {
            return;
        }

        if (null == definitionController) {
            definitionController = new MixDefinitionHelper();
        }
        // The list is cast to a raw ArrayList for the helper.
        definitionController.showDefinitionList(host.getActivity(), root, (ArrayList) videoDefinitionInfo.definitionList, view.getText().toString());
        // The listener is set after the list is shown and replaces any listener from an earlier
        // open.
        definitionController.setListener(new MixDefinitionHelper.Companion.OnDefinitionSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDefinitionSelected(String definitionType) {
                if (PatchProxy.proxy(new Object[]{definitionType}, this, changeQuickRedirect, false, 44068,
                        new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ComponentLogger.debug("MixControlBarBtnDefinitionExt", " serviceImpl selectedDefinition definitionType  " + definitionType);
                EventTracker2.track(LiveStatEvents.toolbarClarityClick, new String[]{"definition", definitionType});

                // On a selection, the teacher avatar is released, the surface reloads the chosen
                // source and the stream URL listener is told, in that order, each step skipped if
                // its service is absent.
                TeacherAvatarComponentService avatarService = ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
                if (avatarService != null) {
                    avatarService.releaseAvatar();
                }

                SurfaceService surfaceService = ServiceLocator.getInstance().getService(SurfaceService.class);
                if (surfaceService != null) {
                    surfaceService.loadSource(definitionType);
                }

                StreamUrlListener streamUrlListener = ServiceLocator.getInstance().getService(StreamUrlListener.class);
                if (streamUrlListener != null) {
                    streamUrlListener.onStreamUrl(definitionType);
                }
            }
        });
    }

    @Override
    public void setFastModeAvailable(boolean fastMode, String text) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(fastMode ? (byte) 1 : (byte) 0), text}, this,
                changeQuickRedirect, false, 44031, new Class[]{Boolean.TYPE,
                        String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes straight to the bar.
        controlBar.setFastModeAvailable(fastMode, text);
    }

    @Override
    public void setFullScreenAvailable(boolean isFrontVideo, String tips) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isFrontVideo ? (byte) 1 : (byte) 0), tips}, this,
                changeQuickRedirect, false, 44032, new Class[]{Boolean.TYPE,
                        String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes straight to the bar; the boolean is named for the front video but arrives as
        // setSecondaryStatus's availability flag.
        controlBar.setFullScreenAvailable(isFrontVideo, tips);
    }

    /**
     * 全屏逻辑
     */
    @Override
    public void hideBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44033,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the Expandable is not expanded, the bar enters full screen and controlBarVisible
        // becomes true; otherwise only the flag is cleared to false.
        Expandable expandable = ServiceLocator.getInstance().getService(Expandable.class);
        if (!expandable.isExpanded()) {
            controlBarVisible = true;
            controlBar.enterFullScreen();
        } else {
            controlBarVisible = false;
        }
    }

    @Override
    public void isBpLectureMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44034,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Toggles whether the bar is shown; does nothing before the bar exists.
        if (controlBar != null) {
            controlBar.toggleControlBar();
        }
    }

    @Override
    public void setControlBarVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 44035, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing before the bar is built.
        if (controlBar != null) {
            controlBar.setControlBarVisible(visible);
        }
    }

    @Override
    public void showLabels(CharSequence nickname, int[] textColors, float[] textStops) {
        if (PatchProxy.proxy(new Object[]{nickname, textColors, textStops}, this,
                changeQuickRedirect, false, 44036, new Class[]{CharSequence.class, int[].class,
                        float[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Sets the title to a gradient text built from the colours and their stop positions.
        if (controlBar != null) {
            controlBar.setTitleGradient(nickname, textColors, textStops);
        }
    }

    @Override
    public boolean isInteractMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44037,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reports the bar's full-screen state; false before the bar exists.
        return controlBar != null ? controlBar.isFullScreen() : false;
    }

    /** Fast mode offered or not, with the tip shown when it is not. */
    @Override
    public void setStatusWithTip(boolean available, String tip) {
        setFastModeAvailable(available, tip);
    }

    /** Full screen offered or not, with the tip shown when it is not. */
    @Override
    public void setSecondaryStatus(boolean available, String tip) {
        setFullScreenAvailable(available, tip);
    }

    /** The bar went full screen by itself ({@link #hideBar()}). */
    @Override
    public boolean isInTemporaryFullScreen() {
        // Holds whatever hideBar last set; false before hideBar first runs.
        return controlBarVisible;
    }

    /** Shows or hides the tip beside the label list (backup lecture, labels). */
    @Override
    public void setBpVisible(boolean show) {
        if (controlBar != null) {
            controlBar.setLabelTipsVisible(show);
        }
    }

    @Override
    public LiveControlBar getControlBar() {
        return controlBar;
    }

    @Override
    public void resetBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44038,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (controlBar != null) {
            // Resetting here only dismisses the lesson recommendation shown in the bar.
            controlBar.dismissLessonRecommend();
        }
    }

    @Override
    public boolean isInMiniMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44039,
                new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reports whether the bar's teacher-only speech mode is on; false before the bar exists.
        return controlBar != null ? controlBar.isOnlyTeacherSpeakEnabled() : false;
    }

    /**
     * 强制结束所有交互
     */
    public void forceEndInteraction(String source) {
        // Tears down live interactions in a fixed order: hide all H5 plugins with a toast, stamp
        // the end time in the view model, stop AI detection, unbind both mic stream views for the
        // source, release the star service, log the event, release speak-alone, hide school speech
        // and start personal speech.
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 44040,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 关闭H5互动
        H5PluginController pluginController = H5MessageManager.getInstance().getH5Controller();
        if (pluginController != null) {
            pluginController.hideAll();
            ToastUtil.showToast("已尝试结束");
        }
        try {
            // LiveData.setValue must run on the main thread; any failure here, including a
            // non-LiveBaseActivity host, is swallowed without logging.
            LivingRoomViewModel.get((LiveBaseActivity) host.getActivity()).interactionEndTime.setValue(System.currentTimeMillis());
        } catch (Exception e) {
        }

        AiDetectComponentService aiDetectComponentService = ServiceLocator.getInstance().getService(AiDetectComponentService.class);
        if (aiDetectComponentService != null) {
            aiDetectComponentService.stop();
        }

        // 连麦停止画面显示
        LianmaiListener lianmaiListener = ServiceLocator.getInstance().getService(LianmaiListener.class);
        if (lianmaiListener != null) {
            // The source string is the key used when unbinding, and the stream view is cleared by
            // passing null.
            lianmaiListener.bindStreamView(source, null);
        }

        VideoMicListener videoMicListener = ServiceLocator.getInstance().getService(VideoMicListener.class);
        if (videoMicListener != null) {
            videoMicListener.bindStreamView(source, null);
        }

        LittleStarService littleStarService = ServiceLocator.getInstance().getService(LittleStarService.class);
        if (littleStarService != null) {
            littleStarService.release();
        }

        // The playback flag is reported as "0" whatever the mode.
        EventTracker2.track(LiveStatEvents.forceCloseInteraction, new String[]{"whether_playback", String.valueOf(0)});
        SpeakAloneApi speakAloneApi = ServiceLocator.getInstance().getService(SpeakAloneApi.class);
        if (speakAloneApi != null) {
            // Releases with an argument of 0.
            speakAloneApi.release(0L);
        }

        SchoolSpeakController schoolSpeakController = ServiceLocator.getInstance().getService(SchoolSpeakController.class);
        if (schoolSpeakController != null) {
            schoolSpeakController.hideSpeak(true);
        }
        PersonalSpeechController livePaperController = ServiceLocator.getInstance().getService(PersonalSpeechController.class);
        if (livePaperController != null) {
            livePaperController.startSpeech();
        }

    }

    /**
     * 帮助中心强制结束互动
     */
    private void onHelpCenterForceClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44041,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs the full force-end, passing this label as the source.
        forceEndInteraction("帮助中心强制关闭互动");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 44042,
                new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs the base teardown first, then removes the score listener added in the constructor.
        super.onDestroy(owner);

        if (userStatusManager != null && userScoreListener != null) {
            userStatusManager.removeUserScoreListener(userScoreListener);
        }

        // Without a host or a registered observer there is nothing left to remove, so the method
        // stops here.
        if (host == null) {
            return;
        }

        if (viewModelObserver == null) {
            return;
        }

        FragmentActivity activity = (FragmentActivity) ActivityUtils.toActivity(host.getActivity());
        // Removal is skipped for a finished activity; LiveData drops lifecycle-bound observers on
        // its own once their owner is destroyed.
        if (!ActivityUtils.isFinished(activity)) {
            LivingRoomViewModel.get(activity).roomEvent.removeObserver(viewModelObserver);
        }
    }

    /**
     * Notify room to refresh
     */
    public void refreshLiveRoom() {
        // Reloads the room: it may mark playback as continuable, can bail out for some lessons,
        // then resets speech, player, capture and audio state and reloads the stream.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44043,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            // The branch view may not be on the page yet; errors from the lookup are printed and
            // the refresh goes on.
            BranchView branchView = ServiceLocator.getInstance().getService(BranchView.class);
            // 有可能分支还没有进入页面
            if (branchView != null && branchView.isContinuable()) {
                PlayerConfig.Companion.getInstance().setContinuePlay(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // When the room switch equals 1 and the lesson has not started or is online, the method
        // returns here, so none of the refresh below happens.
        int isBanxue = ClassSwitchHelper.getSwitchValue(roomId, lessonId, SwitchKey.IS_BANXUE);
        if (isBanxue == 1) {
            BanxueStatusQuery banxueStatusQuery = ServiceLocator.getInstance().getService(BanxueStatusQuery.class);
            if (banxueStatusQuery != null && (!banxueStatusQuery.isLessonStarted() || banxueStatusQuery.isOnlineLesson())) {
                return;
            }
        }

        // Book speech is made visible and school speech suspended before the reload.
        BookSpeakService service = ServiceLocator.getInstance().getService(BookSpeakService.class);
        if (service != null) {
            service.setVisible(true);
        }
        SchoolSpeakController schoolSpeakController = ServiceLocator.getInstance().getService(SchoolSpeakController.class);
        if (schoolSpeakController != null) {
            schoolSpeakController.setSuspended(true);
        }

        // Stamps the refresh time into the view model on the main thread, so room observers can
        // react to it.
        LiveBaseActivity activity = (LiveBaseActivity) host.getActivity();
        LivingRoomViewModel.get(activity).refreshTime.setValue(System.currentTimeMillis());

        EventTracker2.track(LiveStatEvents.toolbarRefreshClick, new String[]{"whether_playback", String.valueOf(0)});

        // A tip is shown before the player is asked to reload; with no presenter, neither happens.
        if (videoPlayerPresenter != null) {
            // 重试进入教室
            ToastUtil.showTip("刷新中");
            videoPlayerPresenter.reload();
        }

        // Stops personal speech and the player component before status is requested again.
        PersonalSpeechController livePaperController = ServiceLocator.getInstance().getService(PersonalSpeechController.class);
        if (livePaperController != null) {
            livePaperController.stopSpeech();
        }

        PlayerComponent component = ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (component != null) {
            component.stop();
        }

        // Subclasses can turn polling off through shouldRequestStatus; the activity is wrapped in
        // a WeakReference before it is handed to the poller.
        if (shouldRequestStatus()) {
            StatusPollingHelper.requestStatus(new WeakReference<>(activity));
        }

        //清除截屏相关交互
        CaptureService captureService = ServiceLocator.getInstance().getService(CaptureService.class);
        // The instanceof check already rejects null; only the container capture type supports
        // clearCapture.
        if (captureService != null && captureService instanceof ContainerCaptureComponentServiceImpl) {
            ((ContainerCaptureComponentServiceImpl) captureService).clearCapture();
        }

        // Sets the mute bean's status to 0, pushes it, then sets it back to 1 and pushes again
        // after 300 ms on the main looper, skipping the second step if the bean has become null
        // meanwhile.
        if (userStatusManager != null){
            if (userStatusManager.getUserMuteAudioBean() != null) {
                userStatusManager.getUserMuteAudioBean().setStatus(0);
                userStatusManager.updateAudioState(userStatusManager.getUserMuteAudioBean(),false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44069,
                                new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (userStatusManager.getUserMuteAudioBean() == null) {
                            return;
                        }
                        userStatusManager.getUserMuteAudioBean().setStatus(1);
                        userStatusManager.updateAudioState(userStatusManager.getUserMuteAudioBean(), false);
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onFullScreenChanged(boolean fullscreen) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(fullscreen ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 44044, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The bar's operating state follows the full-screen state; the bar must already be built.
        controlBar.setOperating(fullscreen);
    }

    /**
     * 刷新时是否请求状态
     *
     * @return true 则刷新时请求状态
     */
    public boolean shouldRequestStatus() {
        // Default: every refresh polls status; subclasses override to skip it.
        return true;
    }

    /**
     * Pushes the user's own score into the bar as it changes; registered in the constructor and
     * removed in onDestroy.
     */
    private UserStatusManager.IUserScroeChangeListener userScoreListener = new UserStatusManager.IUserScroeChangeListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSelfScoreUpdate(int score) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(score)}, this, changeQuickRedirect, false, 44067,
                    new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // update contribution score
            if (controlBar != null) {
                controlBar.setScore(score);
            }
        }
    };

    /**
     * Called from the base constructor to supply the provider that shapes the bar; see the note on
     * initialization order in the constructor.
     */
    public abstract ControlBarService createBarComponent(Context context);

    /** The room offers the bar's refresh button (rooms may turn it off; on by default). */
    public boolean isRefreshEnabled() {
        // Returns true by default; a subclass overrides it to switch the refresh button off.
        return true;
    }
}
