/*
 * Builds the lecture (courseware) area of a live room and keeps its status view in step with the
 * lesson's live status. The constructor records a shared start time and calls initLectureView.
 * That method wires a LectureView, the shared ContainerManager's ready callback and a
 * UserStatusManager listener, and on one end-page setting also a player-completion listener.
 * refreshPptStatus then maps liveStatus to a code shown by PPTStatusView, and the PPTService
 * queries read that view and the container manager. Lifecycle callbacks pause and resume web video
 * and audio, and onDestroy releases the manager before detaching the views and the listener.
 */
package com.dradenor.yike.mvp.container;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.activity.web.actions.audio.AudioPlayer;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.base.ResultCallback;
import com.dradenor.yike.mvp.container.util.RoomJsonBuilder;
import com.dradenor.yike.mvp.container.video.VideoPlayerController;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.evaluate.CourseEvaluateChecker;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.plugin.ppt.PPTStatusViewFactory;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTService;
import com.dradenor.yike.mvp.plugin.ppt.view.LectureView;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;
import com.dradenor.yike.mvp.plugin.video.bridge.FeVideoBridge;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

import java.util.ArrayList;

/**
 * Subclasses change the layout through addLectureView, createPptStatusFactory and
 * refreshLessonState, which the constructor already reaches through initLectureView.
 */
public class ContainerComponentServiceImpl extends AbsComponentService
        implements PPTService, PPTStatusView.StatusListener {

    /**
     * Static, so it is shared by every instance; each constructor call overwrites it, and the
     * ready callback measures courseware load time from its value.
     */
    public static long startTimeMillis = 0;
    /**
     * Read by each method's PatchProxy.proxy guard; when the guard's result reports isSupported,
     * the method returns at once, handing back proxy.result where a value is expected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per instance, so load time is reported at most once even if the ready callback fires true
     * several times.
     */
    private boolean loadTimeReported = false;
    public ContainerManager containerPresenter;
    protected LectureView lectureView;
    /**
     * Holds the last value passed to setPptVisible; isPptFullScreen returns its negation and
     * onDestroy resets it to false.
     */
    protected boolean lectureHidden = false;
    protected MvpVideoPlayerPresenter videoPlayerPresenter;
    protected ViewGroup container;
    protected UserStatusManager userStatusManager;
    protected long lessonId;
    protected long roomId;
    private LiveBaseActivity activity;
    private PPTStatusView pptStatusView;
    /**
     * Set by showMessage and filled by getPptUrl on first use; once non-empty, getPptUrl returns
     * it without reading room data again.
     */
    private String pullAddressOverride;
    /**
     * Null in this class, so the LectureView falls back to its own status view and a radius of 8
     * dp; subclasses supply one through createPptStatusFactory.
     */
    private PPTStatusViewFactory pptStatusViewFactory;

    /**
     * Kept in a field so releaseViews can remove the same instance from userStatusManager.
     */
    private UserStatusManager.UserStatusChangeListener userStatusListener;

    public ContainerComponentServiceImpl(ComponentHost componentHost
            , MvpVideoPlayerPresenter videoPlayerPresenter
            , ViewGroup container
            , UserStatusManager userStatusManager
            , long lessonId, long roomId) {
        super(componentHost);
        this.videoPlayerPresenter = videoPlayerPresenter;
        this.container = container;
        this.userStatusManager = userStatusManager;
        this.lessonId = lessonId;
        this.roomId = roomId;
        // The cast assumes the host activity is a LiveBaseActivity; any other type throws
        // ClassCastException here.
        this.activity = (LiveBaseActivity) componentHost.getActivity();
        // Taken before initLectureView so that the ready callback's load time includes building
        // the lecture area.
        startTimeMillis = System.currentTimeMillis();
        RoomStatEvent.report(RoomStatEvent.ENTER_ROOM, lessonId, roomId);
        // Runs from inside the constructor, so subclass overrides of createPptStatusFactory and
        // addLectureView execute before the subclass's own field initializers and constructor
        // body.
        initLectureView();

    }

    public void initLectureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38556, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Assigned before the LectureView is constructed so the overrides below read the factory,
        // not null, whenever LectureView calls them.
        pptStatusViewFactory = createPptStatusFactory(activity);
        lectureView = new LectureView(activity) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <StatusView extends PPTStatusView> StatusView generatePptStatusView(Context context) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 38576, new Class[]{Context.class}, PPTStatusView.class);
                if (proxy.isSupported) {
                    return (StatusView) proxy.result;
                }
                if (ContainerComponentServiceImpl.this.pptStatusViewFactory == null) {
                    return (StatusView) super.generatePptStatusView(context);
                }
                return (StatusView) ContainerComponentServiceImpl.this.pptStatusViewFactory.createStatusView(context);
            }

            @Override
            public int getRadiusInDp() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38577, new Class[0], Integer.TYPE);
                if (proxy.isSupported) {
                    return ((Integer) proxy.result).intValue();
                }
                if (ContainerComponentServiceImpl.this.pptStatusViewFactory == null) {
                    return 8;
                }
                return ContainerComponentServiceImpl.this.pptStatusViewFactory.getRadiusDp();
            }
        };
        // The status view comes from LectureView, so it is whatever generatePptStatusView
        // produced; registering this as its listener routes onRetry here.
        this.pptStatusView = this.lectureView.getPPTStatusView();
        this.pptStatusView.setListener(this);

        // ContainerManager is a shared singleton; this service sets its ready callback here and
        // releases it in onDestroy.
        containerPresenter = ContainerManager.getInstance();
        containerPresenter.setReadyCallback(new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 38579, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null or non-Boolean result throws here, since the value is cast and then
                // unboxed.
                onReady((Boolean) obj);
            }

            public void onReady(Boolean bool) {
                if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 38578, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A false result does nothing; each true result refreshes the status view from
                // liveStatus.
                if (bool.booleanValue()) {
                    ContainerComponentServiceImpl.this.refreshPptStatus();
                    if (!ContainerComponentServiceImpl.this.loadTimeReported) {
                        ContainerComponentServiceImpl.this.loadTimeReported = true;
                        // For example, construction at 1000 ms and readiness at 3500 ms gives
                        // "2500"; the RoomStatEvent duration below reads the clock again, so it
                        // can be a few milliseconds larger.
                        final String valueOf = String.valueOf(System.currentTimeMillis() - ContainerComponentServiceImpl.startTimeMillis);
                        EventTracker2.track(LiveStatEvents.blackScreenFunnelCoursewareReady, new String[]{"loadTime", valueOf});
                        RoomStatEvent.report(RoomStatEvent.PPT_LOADED, ContainerComponentServiceImpl.this.lessonId, ContainerComponentServiceImpl.this.roomId, "duration", "" + (System.currentTimeMillis() - ContainerComponentServiceImpl.startTimeMillis), "isNew", "1");
                    }
                }

            }
        });
        // The manager's root view goes inside the lecture view, so the courseware sits within the
        // area that addLectureView later attaches.
        lectureView.addLectureContentView(containerPresenter.getRootView());

        // 监听老师教室状态变化更新课件区UI
        userStatusListener = new UserStatusManager.UserStatusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onUserStatusUpdate(UserStatusManager.UserItem userStatusItem) {
                if (PatchProxy.proxy(new Object[]{userStatusItem}, this, changeQuickRedirect, false, 38581, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Forwards to onUserItemUpdate, which does nothing here; only onLessonStatusUpdate
                // changes the UI.
                onUserItemUpdate((UserStatusManager.UserItem) userStatusItem);
            }

            @Override
            public void onUserJoin() {

            }

            @Override
            public void onLessonStatusUpdate() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38580, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("ppt", " onLessonStatusUpdate.... ");
                ContainerComponentServiceImpl.this.refreshPptStatus();
                // Status view first, then the lesson-state hook, which is empty in this class.
                ContainerComponentServiceImpl.this.refreshLessonState();
            }

            public void onUserItemUpdate(UserStatusManager.UserItem userItem) {

            }

            @Override
            public void onUserLabelUpdata(UserStatusManager.UserItem userItem, ArrayList<Init.LabelItem> arrayList) {

            }

            @Override
            public void onTeacherCamerStatChange(boolean z) {
            }
        };
        userStatusManager.addChangeListener(userStatusListener);
        pptStatusView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 38582, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Looked up on each click rather than cached, so a control bar registered later is
                // still found; nothing happens when none is registered.
                ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (controlBarListener != null) {
                    controlBarListener.isBpLectureMode();
                }
            }
        });

        // 将自己添加到课件区
        addLectureView();

        // 刷一下状态
        if (userStatusManager.liveStatus == 1) {
            showPptStatus(1);
        } else {
            refreshPptStatus();
        }

        // Runs last, after the status view exists, because its completion listener calls
        // showPptStatus.
        setupShowEndPage();
    }

    public void addLectureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38557, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Appends at the end of the container's children; HalfContainerComponentServiceImpl
        // overrides this to insert at index 0.
        container.addView(lectureView);
    }

    private void setupShowEndPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any null link in this chain throws, which the catch below swallows, leaving the
            // player without an end-page listener.
            StyleConfigDTO.ShowEndPageDTO showEndPageDTO = InitRoomCache.getInstance().getValue(this.lessonId, roomId).studentTplConf.styleConfigDTO.showEndPageConf;
            // Only end-page type 3 installs the listener; a null type unboxes to a
            // NullPointerException that the catch absorbs.
            if (showEndPageDTO != null && showEndPageDTO.type.intValue() == 3) {
                // Nothing is installed when no PlayerComponent is registered at construction time.
                PlayerComponent playerComponent = ServiceLocator.getInstance().getService(PlayerComponent.class);
                if (playerComponent != null) {
                    playerComponent.setPlayerListener(new PlayerEventListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onPlayCompleted() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38583, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            super.onPlayCompleted();
                            LogUtil.logError("", "伪直播2.0播放完成,检查课堂评价");
                            // Shows status 5, the same code refreshPptStatus uses for liveStatus
                            // 2, before deciding on the evaluation.
                            ContainerComponentServiceImpl.this.showPptStatus(5);
                            TeachingInitroom.CourseInfo courseInfo = ClassRoomData.ClassInfoProvider.getRoomData(ContainerComponentServiceImpl.this.lessonId, ContainerComponentServiceImpl.this.roomId).courseInfo;
                            // The evaluation check only runs when course info exists and its
                            // videoStartTime is positive.
                            if (courseInfo != null && courseInfo.videoStartTime > 0) {
                                CourseEvaluateChecker.getSharedInstance().showEvaluateIfNeeded(AppContextHolder.getContext(), 1, ContainerComponentServiceImpl.this.lessonId, ContainerComponentServiceImpl.this.roomId, courseInfo.curLiveRoomId, null);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshPptStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Mapping of liveStatus to status code: 0→4, 1→6, 2→5 plus notifyCourseEnd, 4→2 plus
        // the video controller's start(), which pauses it, and pausing the web video. Status 3 and
        // unknown values leave the view unchanged.
        switch (userStatusManager.liveStatus) {
            case 0:
                showPptStatus(4);
                return;
            case 1:
                showPptStatus(6);
                return;
            case 2:
                showPptStatus(5);
                notifyCourseEnd();
                return;
            case 3:
            default:
                return;
            case 4:
                showPptStatus(2);
                VideoPlayerController.getInstance().start();
                FeVideoBridge.getInstance().pause((HybridWebView.ResultCallback) null);
                return;
        }
    }

    /**
     * Same value as getPptStatusCode; isPptShowing uses this one, and it throws if called after
     * releaseViews has nulled the status view.
     */
    public int readPptStatus() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38560, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : pptStatusView.getPptStatus();
    }

    @Override
    public int getPptStatusCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38561, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : pptStatusView.getPptStatus();
    }

    @Override
    public void onRetry() {
    }

    /**
     * Empty hook called after refreshPptStatus on each lesson status update; subclasses can
     * override it.
     */
    public void refreshLessonState() {
    }

    /**
     * Passes no click listener, so the status view shows code i without a custom click action.
     */
    public void showPptStatus(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 38562, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showPptStatusView(i, null);
    }

    public void showPptStatusView(int i, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), onClickListener}, this, changeQuickRedirect, false, 38563, new Class[]{Integer.TYPE, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The guard makes calls after releaseViews do nothing; the view is made visible before the
        // code is applied.
        if (pptStatusView != null) {
            pptStatusView.setVisibility(View.VISIBLE);
            pptStatusView.showPPTStatusView(i, onClickListener);
        }
    }

    /**
     * Unlike showPptStatusView, leaves visibility as it is and always uses code 6 with no click
     * listener.
     */
    public void showDefaultStatusView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38564, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pptStatusView != null) {
            pptStatusView.showPPTStatusView(6, null);
        }
    }

    @Override
    public ViewGroup getPptContainer(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 38565, new Class[]{Integer.TYPE}, ViewGroup.class);
        // Delegates to the lecture view, so it needs initLectureView to have run and onDestroy not
        // yet.
        return proxy.isSupported ? (ViewGroup) proxy.result : lectureView.getVideoArea(i);
    }

    private void releaseViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38567, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Detaches first so the container no longer holds the lecture view.
        if (this.container != null && this.lectureView != null) {
            this.container.removeView(this.lectureView);
            this.lectureView = null;
        }
        this.container = null;
        this.lectureView = null;
        if (this.pptStatusView != null) {
            this.pptStatusView.release();
            this.pptStatusView = null;
        }
        this.lectureView = null;
        this.activity = null;
        // Unregisters the same listener object added in initLectureView, so status updates stop
        // reaching this released instance.
        userStatusManager.removeChangeListener(userStatusListener);
    }

    @Override
    public void setPptVisible(boolean z) {
        this.lectureHidden = z;
    }

    @Override
    public boolean isPptShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38568, new Class[0], Boolean.TYPE);
        // True only when the container manager reports that not every container is ready and the
        // status view shows 6; status 6 with all containers ready gives false.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : !containerPresenter.isAllContainersReady() && readPptStatus() == 6;
    }

    @Override
    public boolean isPptFullScreen() {
        return !lectureHidden;
    }

    @Override
    public void showMessage(String str) {
        // Stores the string as the pull address that getPptUrl returns; a null or empty value
        // makes getPptUrl read room data again.
        this.pullAddressOverride = str;
    }

    @Override
    public String getPptUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38569, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // With no override, the room's pullAddress is returned and cached, so a later change in
        // room data is not seen until showMessage sets an empty or new value.
        String str = TextUtils.isEmpty(this.pullAddressOverride) ? ClassRoomData.ClassInfoProvider.getRoomData(this.lessonId, this.roomId).streamInfo.pullAddress : this.pullAddressOverride;
        this.pullAddressOverride = str;
        return str;
    }

    public boolean canShowEvaluate() {
        // Returns true unconditionally in this class.
        return true;
    }

    /**
     * Returning null keeps LectureView's default status view and 8 dp radius; called once from
     * initLectureView during construction.
     */
    public PPTStatusViewFactory createPptStatusFactory(Context context) {
        return null;
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 38570, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(lifecycleOwner);

        // Pauses the web page video and the shared audio player whenever the host pauses.
        FeVideoBridge.getInstance().pause((HybridWebView.ResultCallback) null);
        AudioPlayer.getInstance().pauseAudio();
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 38571, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(lifecycleOwner);
        // Replays only when the bridge reports attached; audio resumes regardless.
        if(FeVideoBridge.getInstance().isAttached()){
            FeVideoBridge.getInstance().replay();
        }

        AudioPlayer.getInstance().playAudio();
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        if (PatchProxy.proxy(new Object[]{lifecycleOwner}, this, changeQuickRedirect, false, 38572, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(lifecycleOwner);
        // The flag is reset, then the shared ContainerManager is released and dropped before the
        // views it was added to are detached.
        lectureHidden = false;
        if (containerPresenter != null) {
            containerPresenter.release5();
            // Nulling the field turns showTitledMessage, the manager forward in onActivityResult
            // and notifyCourseEnd into no-ops afterwards.
            containerPresenter = null;
        }

        releaseViews();

        // RoomJsonBuilder is a shared singleton, so it is reset along with the room.
        RoomJsonBuilder.getInstance().reset();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, 38573, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.containerPresenter != null) {
            // The container manager gets the result first; the activity dispatch follows, and any
            // exception from it is printed, not rethrown.
            this.containerPresenter.onActivityResult(i, i2, intent);
        }

        try {
            if (this.activity != null) {
                this.activity.dispatchActivityResult(null, i, i2, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTitledMessage(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 38574, new Class[]{String.class, String.class}, Void.TYPE).isSupported || containerPresenter == null) {
            return;
        }
        // Forwards the two strings unchanged to the manager's signal dispatcher.
        containerPresenter.getSignalDispatcher().dispatch(str, str2);
    }

    /**
     * Called only from refreshPptStatus when liveStatus is 2, right after status 5 is shown.
     */
    private void notifyCourseEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38575, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.containerPresenter != null) {
            this.containerPresenter.attachActivity();
        }
    }
}
