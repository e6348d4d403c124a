/*
 * Builds and drives the main video area of a recorded-lesson room. It inflates a holder into the
 * given container, mounts the player view obtained from PlayerService, and overlays one state view
 * at a time (loading, buffering, error, not-started, class-over) through a ViewContainer keyed by
 * ViewType. The constructor picks the first overlay from cached preload and room data, and
 * afterwards the PlayerEventListener callbacks swap overlays as playback loads, buffers, seeks,
 * fails and finishes. Flags such as waitingForPlay, peopleOutClass and isBigReadMode carry state
 * between those callbacks. Lifecycle hooks re-check on resume whether the lesson has passed its
 * stop time, and tear down the views on destroy.
 */
package com.dradenor.yike.mvp.plugin.teacher;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.util.SwitchState;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.action.PlayerAction;
import com.syronix.player.controller.PlayerEventListener;
import com.syronix.player.render.UnionPlayerView;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.mix.service.InteractService;
import com.dradenor.yike.mvp.mix.watermark.WatermarkHelper;
import com.dradenor.yike.mvp.plugin.player.PlayerService;
import com.dradenor.yike.mvp.record.uiconfig.RoomLayoutApi;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.state.StateView;
import com.dradenor.yike.mvp.view.state.ViewContainer;
import com.dradenor.yike.mvp.view.state.ViewContainer.Provider;
import com.dradenor.yike.mvp.view.state.ViewType;
import com.dradenor.yike.mvp.view.placeholder.FakeOutClassView;
import com.dradenor.yike.mvp.view.placeholder.MainErrorView;
import com.dradenor.yike.mvp.view.placeholder.MainLoadingAltView;
import com.dradenor.yike.mvp.view.placeholder.MainLoadingView;
import com.dradenor.yike.mvp.view.placeholder.MainSubLoadingView;
import com.dradenor.yike.mvp.view.placeholder.PeopleOutClassView;
import com.dradenor.yike.mvp.view.placeholder.WaitingImageView;

/**
 * Registered under a component alias; it implements InteractService so other components can query
 * and toggle this area's visibility and ask whether playback is still pending.
 */
@ComponentAlias(name = "录播-主视频区")
public class MainPlayerComponentServiceImpl extends AbsComponentService implements InteractService {
    /**
     * Robust patch hook: each method first calls PatchProxy.proxy, and when the result reports
     * isSupported, that result is returned (or the method simply returns) instead of running the
     * body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MainPlayerComponentServ";
    protected ViewGroup rootContainer;
    protected long classId;
    protected long lessonId;
    /**
     * Starts at 0x0 and is replaced only when the Runnable posted in the constructor runs.
     */
    protected Size playerSize = new Size(0, 0);
    private ViewGroup playerHolder;
    private ViewGroup playerView;
    /**
     * Holds the overlay state views inside playerHolder; it is released and set to null in
     * onDestroy.
     */
    private ViewContainer mainViewController;
    /**
     * True from an onLoadStart on a class that is not over until the player reports PLAY;
     * isFlowEnabled returns it, and onError reads it to hold back the error overlay while offline.
     */
    private boolean waitingForPlay = false;
    /**
     * Makes the first-frame toast appear once; onDestroy resets it.
     */
    private boolean firstFrameShown = false;
    /**
     * Set from isCheckEndOnResume during setup; together with isStopped it gates the end-of-lesson
     * check in onResume.
     */
    private boolean needsReplay = false;
    /**
     * Set by onStop and never cleared, so every resume after the first stop repeats the end check.
     */
    private boolean isStopped = false;
    /**
     * Set when a people-end page finishes playing; in big-read mode it makes isClassEnded report
     * true.
     */
    private boolean peopleOutClass = false;
    /**
     * Set during setup only when the lesson is a people-end page; isClassEnded returns false
     * whenever this is false.
     */
    private boolean isBigReadMode = false;


    public MainPlayerComponentServiceImpl(ComponentHost host, final ViewGroup container, long classId, long lessonId) {
        super(host);
        this.rootContainer = container;
        this.classId = classId;
        this.lessonId = lessonId;
        // SwitchState starts disabled here; only onPlayFinished on a people-end page enables it,
        // and onDestroy disables it again.
        SwitchState.INSTANCE.setEnabled(false);

        // The posted Runnable runs on a later main-thread pass, after setupPlayerView below has
        // already finished.
        container.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48158, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // This runs after the container's first layout pass, so the size is measured.
                // Until then playerSize stays 0x0.
                playerSize = new Size(container.getHeight(), container.getWidth());
            }
        });
        setupPlayerView();
    }

    /**
     * Reports the class as over only in big-read mode: either a people-end page has already
     * finished, or the player's seek time equals its total duration.
     */
    private boolean isClassEnded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48133, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (this.isBigReadMode) {
            if (this.peopleOutClass) {
                return true;
            }
            PlayerService playerService = (PlayerService) ComponentServices.ServiceLocator.getInstance().getService(PlayerService.class);
            if (playerService != null) {
                // Both values are divided by 1000 before comparing, so they only need to match
                // after truncation. For example, 3600500 and 3600200 both become 3600 and count as
                // ended, while a seek time under 1000 becomes 0 and never counts.
                long totalDuration = playerService.getTotalDuration() / 1000;
                long seekTime = playerService.getSeekTime() / 1000;
                if (seekTime > 0 && totalDuration == seekTime) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Mounts the player and the overlay container, then chooses the first overlay from the cached
     * lesson data.
     */
    private void setupPlayerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48134, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The inflated layout fills rootContainer, and playerHolder inside it becomes the parent
        // of both the player view and the overlays.
        View inflate = LayoutInflater.from(this.host.getActivity()).inflate(2131559637, null);
        this.playerHolder = (ViewGroup) inflate.findViewById(2131363179);
        this.rootContainer.addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PlayerService playerService = (PlayerService) ComponentServices.ServiceLocator.getInstance().getService(PlayerService.class);
        // Without a PlayerService nothing is mounted and no listener is set, so no playback
        // callback will change the overlays; the ViewContainer below is still built.
        if (playerService != null) {
            UnionPlayerView unionPlayerView = playerService.getPlayerView();
            this.playerView = unionPlayerView;
            if (unionPlayerView != null) {
                this.playerHolder.addView(unionPlayerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The watermark is added only when a player view was actually mounted.
                WatermarkHelper.addBrandWatermark(this.playerHolder, this.classId, this.lessonId);
            }

            // The listener is registered even if getPlayerView returned null.
            playerService.setPlayerListener(this.playerListener);
        }
        // Each ViewType is mapped to a factory method below; the listener later passes a type, or
        // null, to show.
        this.mainViewController = new ViewContainer(this.playerHolder);
        this.mainViewController.register(ViewType.RECORD_MAIN_LOADING, new Provider() {
            @Override // com.dradenor.yike.mvp.view.state.ViewContainer.Provider
            public final StateView provide() {
                return MainPlayerComponentServiceImpl.this.createMainLoadingView();
            }
        });
        this.mainViewController.register(ViewType.FAKE_OUT_CLASS, new Provider() {
            @Override // com.dradenor.yike.mvp.view.state.ViewContainer.Provider
            public final StateView provide() {
                return MainPlayerComponentServiceImpl.this.createFakeOutView();
            }
        });
        this.mainViewController.register(ViewType.RECORD_BANXUE_LOADING, new Provider() {
            @Override // com.dradenor.yike.mvp.view.state.ViewContainer.Provider
            public final StateView provide() {
                return MainPlayerComponentServiceImpl.this.createBanxueView();
            }
        });
        this.mainViewController.register(ViewType.RECORD_MAIN_SUB_LOADING, new Provider() {
            @Override // com.dradenor.yike.mvp.view.state.ViewContainer.Provider
            public final StateView provide() {
                return MainPlayerComponentServiceImpl.this.createMainSubLoadingView();
            }
        });
        this.mainViewController.register(ViewType.BIG_READ_UNSTART, new Provider() {
            @Override // com.dradenor.yike.mvp.view.state.ViewContainer.Provider
            public final StateView provide() {
                return MainPlayerComponentServiceImpl.this.createBigReadView();
            }
        });
        this.mainViewController.register(ViewType.PEOPLE_OUT_CLASS, new Provider() {
            @Override // com.dradenor.yike.mvp.view.state.ViewContainer.Provider
            public final StateView provide() {
                return MainPlayerComponentServiceImpl.this.createPeopleOutView();
            }
        });
        this.mainViewController.register(ViewType.RECORD_MAIN_ERROR, new Provider() {
            @Override // com.dradenor.yike.mvp.view.state.ViewContainer.Provider
            public final StateView provide() {
                return MainPlayerComponentServiceImpl.this.createErrorView();
            }
        });

        // Picks the first overlay in priority order: a positive countdown, then a people-end page
        // (not-started or main loading by start time), then the class-started check.
        try {
            TeachingPreloading value = PreloadingCache.getInstance().getValueForce(this.classId, this.lessonId);
            if (value.mixRoomVideoInfo.banxueCountDown > 0) {
                this.mainViewController.show(ViewType.RECORD_BANXUE_LOADING);
            } else if (BigReaderStateUtil.INSTANCE.isPeopleEndPage(this.classId, this.lessonId)) {
                this.isBigReadMode = true;
                // lessonStartTime is in seconds and is scaled to milliseconds. With a start of
                // 1,000 s and a current time of 900,000 ms the difference is 100,000 > 0, so the
                // not-started view is shown; a difference of 0 or less shows main loading.
                if ((InitRoomCache.getInstance().getValue_2(this.classId, this.lessonId).courseInfo.lessonStartTime * 1000L)
                        - TimeUtil.getCurrentTime() > 0) {
                    this.mainViewController.show(ViewType.BIG_READ_UNSTART);
                } else {
                    this.mainViewController.show(ViewType.RECORD_MAIN_LOADING);
                }
            } else {
                if (BigReaderStateUtil.INSTANCE.isClassStarted(this.classId, this.lessonId)) {
                    this.mainViewController.show(ViewType.RECORD_MAIN_LOADING);
                } else {
                    this.mainViewController.show(ViewType.BIG_READ_UNSTART);
                }
            }
            // Runs after the overlay choice, so if any cache lookup above throws, this assignment
            // is skipped and needsReplay stays false; the exception is only printed.
            this.needsReplay = BigReaderStateUtil.INSTANCE.isCheckEndOnResume(this.classId, this.lessonId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overlay factories all build their view on the host activity; note that this one returns
     * MainLoadingAltView, while createBanxueView returns MainLoadingView.
     */
    private StateView createMainLoadingView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48148, new Class[0], StateView.class);
        if (result.isSupported) {
            return (StateView) result.result;
        }
        return new MainLoadingAltView((Activity) this.host.getActivity());
    }

    private StateView createFakeOutView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48147, new Class[0], StateView.class);
        if (result.isSupported) {
            return (StateView) result.result;
        }
        return new FakeOutClassView((Activity) this.host.getActivity());
    }

    private StateView createBanxueView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48146, new Class[0], StateView.class);
        if (result.isSupported) {
            return (StateView) result.result;
        }
        return new MainLoadingView((Activity) this.host.getActivity());
    }

    private StateView createMainSubLoadingView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48145, new Class[0], StateView.class);
        if (result.isSupported) {
            return (StateView) result.result;
        }
        return new MainSubLoadingView((Activity) this.host.getActivity());
    }

    private StateView createBigReadView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48144, new Class[0], StateView.class);
        if (result.isSupported) {
            return (StateView) result.result;
        }
        return new WaitingImageView((Activity) this.host.getActivity());
    }

    private StateView createPeopleOutView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48143, new Class[0], StateView.class);
        if (result.isSupported) {
            return (StateView) result.result;
        }
        return new PeopleOutClassView((Activity) this.host.getActivity());
    }

    private StateView createErrorView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48141, new Class[0], StateView.class);
        if (result.isSupported) {
            return (StateView) result.result;
        }
        // The retry button of the error overlay calls onRetryClick.
        MainErrorView mainErrorView = new MainErrorView((Activity) this.host.getActivity());
        mainErrorView.setRetryListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MainPlayerComponentServiceImpl.onRetryClick(view);
            }
        });
        return mainErrorView;
    }

    /**
     * Static, so it reaches the player through the service locator rather than through instance
     * fields, and calls stop on it.
     */
    private static void onRetryClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 48142, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        PlayerService playerService = (PlayerService) ComponentServices.ServiceLocator.getInstance().getService(PlayerService.class);
        playerService.stop();
    }

    @Override // com.dradenor.yike.mvp.mix.service.InteractService
    public int getChatStatus() {
        return 1;
    }

    /**
     * "Chat open" here means rootContainer is VISIBLE.
     */
    @Override // com.dradenor.yike.mvp.mix.service.InteractService
    public boolean isChatOpen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48135, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ViewGroup viewGroup = this.rootContainer;
        return viewGroup != null && viewGroup.getVisibility() == View.VISIBLE;
    }

    @Override // com.dradenor.yike.mvp.mix.service.InteractService
    public void setChatOpen(boolean openChat) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(openChat ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48136, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError(TAG, "LBP playerView setVisible：" + openChat);
        RoomLayoutApi raps = (RoomLayoutApi) ComponentServices.ServiceLocator.getInstance().getService(RoomLayoutApi.class);
        Expandable expandable = (Expandable) ComponentServices.ServiceLocator.getInstance().getService(Expandable.class);

        // The offset is 2 only when the Expandable is shown and the area is being opened; every
        // other combination sets 0. If either service is missing, the offset is left untouched.
        if (raps != null && expandable != null) {
            if (expandable.isShown()) {
                if (openChat) {
                    raps.setTopOffset(2);
                } else {
                    raps.setTopOffset(0);
                }
            } else {
                raps.setTopOffset(0);
            }
        }

        ViewGroup viewGroup = this.rootContainer;
        if (viewGroup != null) {
            // INVISIBLE, not GONE, so the area keeps its layout space while hidden.
            viewGroup.setVisibility(openChat ? View.VISIBLE : View.INVISIBLE);
        }
        ViewGroup viewGroup2 = this.playerHolder;
        if (viewGroup2 != null) {
            // The SurfaceView that ViewFinder locates under playerHolder gets the same visibility
            // as the container; if none is found, only the container changes.
            View currentSurfaceView = ViewFinder.findView(viewGroup2, new ViewFinder.ViewMatcher() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean instanceOf(View view) {
                    return view instanceof SurfaceView;
                }
            });
            if (currentSurfaceView != null) {
                currentSurfaceView.setVisibility(openChat ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override // com.dradenor.yike.mvp.mix.service.InteractService
    public boolean isFlowEnabled() {
        // True while a load has started but PLAY has not yet been reported.
        return this.waitingForPlay;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Only after at least one onStop, and only when needsReplay was set, it checks whether
        // server time has passed the lesson's stop time. If so, it unmutes the player, shows the
        // people-out overlay and opens the lesson-end dialog.
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 48138, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        if (this.isStopped && this.needsReplay) {
            // The whole check sits in a try whose catch ignores every exception, so a missing
            // cache entry or a dialog failure leaves the screen unchanged.
            try {
                // playStopTime is in seconds. For example, 5,000 s becomes 5,000,000 ms, and any
                // server time above that triggers the end sequence.
                long stopTimeMillis = InitRoomCache.getInstance().getValue_2(this.classId, this.lessonId).courseInfo.playStopTime * 1000L;
                LogUtil.logError(TAG, "LBP playerView playStopTime= " + stopTimeMillis);

                if (TimeUtil.getServerTimeMillis() > stopTimeMillis) {
                    PlayerService playerService = (PlayerService) ComponentServices.ServiceLocator.getInstance().getService(PlayerService.class);
                    if (playerService != null) {
                        playerService.setMuted(false);
                    }

                    ViewContainer viewController = this.mainViewController;
                    if (viewController != null) {
                        viewController.show(ViewType.PEOPLE_OUT_CLASS);
                    }

                    LessonEndHandler.instance.showLessonEndDialog((Activity) this.host.getActivity(), this.classId, this.lessonId);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 48139, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        this.isStopped = true;
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Empties rootContainer, drops the view references and releases the overlays, then resets
        // firstFrameShown and disables SwitchState so these match the constructor's starting
        // values.
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 48140, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        ViewGroup viewGroup = this.rootContainer;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        this.playerHolder = null;
        this.playerView = null;
        ViewContainer viewController = this.mainViewController;
        if (viewController != null) {
            viewController.release();
        }
        this.mainViewController = null;
        this.firstFrameShown = false;
        SwitchState.INSTANCE.setEnabled(false);
    }

    /**
     * Maps playback events to overlays: a load start clears the overlay unless the class is over,
     * buffering and seeking show sub-loading, errors show the error view, and finishing shows a
     * class-over view on end pages.
     */
    private final PlayerEventListener playerListener = new PlayerEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLoadStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48150, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onLoadStart();

            // Once the class is over, the end overlay stays in place and waitingForPlay is not
            // set.
            if (!isClassEnded()) {
                mainViewController.show(null);
                waitingForPlay = true;
            }
        }

        @Override
        public void onBufferStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48151, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onBufferStart();
            // Buffering shows the sub-loading overlay.
            mainViewController.show(ViewType.RECORD_MAIN_SUB_LOADING);
        }

        @Override
        public void onFirstFrame(long timeConsume) {
            if (PatchProxy.proxy(new Object[]{Long.valueOf(timeConsume)}, this, changeQuickRedirect, false, 48152, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onFirstFrame(timeConsume);

            // The toast shows on the first frame only; later first-frame events are ignored until
            // onDestroy resets the flag.
            if (!firstFrameShown) {
                firstFrameShown = true;
                ToastUtil.show(2131821523);
            }
        }

        @Override
        public void onStateChanged(PlayerAction action) {
            if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 48153, new Class[]{PlayerAction.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onStateChanged(action);

            // On PLAY the main loading overlay is shown only when the teacher stream is synced and
            // the class has started; waitingForPlay is cleared in every case.
            if (action == PlayerAction.PLAY) {
                if (BigReaderStateUtil.INSTANCE.isTeacherStreamSynced(classId, lessonId)
                        && BigReaderStateUtil.INSTANCE.isClassStarted(classId, lessonId)) {
                    mainViewController.show(ViewType.RECORD_MAIN_LOADING);
                }
                waitingForPlay = false;
            }
            // A seek reuses the sub-loading overlay.
            if (action == PlayerAction.SEEK) {
                mainViewController.show(ViewType.RECORD_MAIN_SUB_LOADING);
            }
        }

        @Override
        public void onPlayStop() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48154, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onPlayStop();
            // A stop passes null to show, as onLoadStart does.
            mainViewController.show(null);
        }

        @Override
        public void onBufferEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48155, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onBufferEnd();

            // When the player is configured as async, the end of buffering leaves the current
            // overlay as it is.
            if (!PlayerConfig2.isPlayerAsync(AppContextHolder.getContext())) {
                mainViewController.show(null);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), errorMsg}, this, changeQuickRedirect, false, 48156, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onError(errorCode, errorMsg);

            // With a network the error overlay always appears. Offline it appears only when
            // playback is not pending; for example, an offline failure after onLoadStart but
            // before PLAY keeps the current overlay.
            if (NetworkUtils.isNetworkAvailable()) {
                mainViewController.show(ViewType.RECORD_MAIN_ERROR);
            } else {
                if (!waitingForPlay) {
                    mainViewController.show(ViewType.RECORD_MAIN_ERROR);
                }
            }
        }

        @Override
        public void onPlayFinished() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48157, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onPlayFinished();

            // The two end-page checks are independent, so if both hold, the people-out overlay
            // shown second follows the fake-out one.
            if (BigReaderStateUtil.INSTANCE.isLiveEndPage(classId, lessonId) && mainViewController != null) {
                mainViewController.show(ViewType.FAKE_OUT_CLASS);
            }
            // Setting peopleOutClass makes isClassEnded true in big-read mode, so a later
            // onLoadStart keeps this overlay; SwitchState is also enabled here.
            if (BigReaderStateUtil.INSTANCE.isPeopleEndPage(classId, lessonId)) {
                mainViewController.show(ViewType.PEOPLE_OUT_CLASS);
                peopleOutClass = true;
                SwitchState.INSTANCE.setEnabled(true);
            }
        }
    };
}
