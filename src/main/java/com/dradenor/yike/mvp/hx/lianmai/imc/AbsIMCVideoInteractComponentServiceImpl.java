/*
 * Connects a live classroom's video player to a video mic-linking plugin for one lesson. Mic
 * signals arrive through the VideoMicListener methods, which check that the course is live, lazily
 * build the IMCVideoMicPlugin with a MicInteractView callback, and forward the data to it. The
 * plugin calls back through that view to subscribe streams, obtain surface views and end the mic.
 * A VideoEventListener registered on the presenter feeds player events back into the plugin while
 * mic video is showing. Shared state is micPlugin, micCallback and the UserStatusManager's
 * own-user and live-status fields; onDestroy unregisters the signal handler, tears the plugin down
 * and removes the player listener.
 */
package com.dradenor.yike.mvp.hx.lianmai.imc;

import android.app.Activity;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.HxStuCommonEncourage;
import com.baidu.homework.common.net.model.v1.MathVideoMicConfirmLcsBean;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.common.net.model.v1.UserItem;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.provider.ClassInfoProvider;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.PlayerLog;
import com.syronix.player.callback.SurfaceCallback;
import com.syronix.player.engine.callback.StreamUpdateCallback;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.second.AvatarViewProvider;
import com.dradenor.yike.mvp.hx.lianmai.second.MicInteractView;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogStateListener;
import com.dradenor.yike.mvp.plugin.plugin.mic.LinkMicTask;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.video.message.FlagConverter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

import java.util.HashMap;

public abstract class AbsIMCVideoInteractComponentServiceImpl extends AbsComponentServiceV2 implements VideoMicListener {
    /**
     * Holds the PatchProxy redirect for this class; each method below that starts with a
     * PatchProxy.proxy call returns the proxy's result and skips its own body when the proxy
     * reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed key derived from the class name; the constructor adds the player listener and
     * onDestroy removes it under this key, so both calls must keep using this same value.
     */
    private static final int listenerKey = -AbsIMCVideoInteractComponentServiceImpl.class.getName().hashCode();

    /**
     * Maps a student uid to the avatar view shown for it; built by the subclass during
     * construction and read to decide whether a stream is still displayed and which main view type
     * to report.
     */
    protected AvatarViewProvider avatarManager;
    /**
     * Overwritten each time getMicCallback runs; while it is still null, checkCourseLiving lets
     * every signal through.
     */
    private MicInteractView micCallback;
    /**
     * Created lazily by initMicPlugin and reset to null by bindStreamView and onDestroy, so it can
     * be absent between mic sessions.
     */
    private IMCVideoMicPlugin micPlugin;
    /**
     * Parent view handed to the plugin when it is built.
     */
    private ViewGroup container;

    /**
     * Together they select the class info from ClassInfoProvider, which supplies the group id and
     * pull address used to build the plugin.
     */
    private long lessonId, courseId;

    /**
     * Signal handler built with this instance; registered at the end of the constructor and
     * unregistered first thing in onDestroy.
     */
    private LcsMessageHandler sessionHelper;
    protected MvpVideoPlayerPresenter videoPresenter;
    protected UserStatusManager userStatusManager;

    /**
     * Created in the constructor and cleared in onDestroy after it has been removed from the
     * presenter.
     */
    private VideoEventListener playerListener;
    /**
     * Receives the result of the audio permission request issued by the mic callback's
     * requestPermission. It updates the room view model's permission flags and relays the outcome
     * to the plugin.
     */
    protected PermissionCallback permissionCallback = new PermissionCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Initialised when this anonymous object is created during the outer field initialisation,
        // which runs after super(host), so getHost() already returns the host.
        LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();

        // Marks both permissions granted and lets the plugin continue, then tries
        // publishOwnStream, which acts only if the current user is the student whose mic video is
        // showing.
        @Override // com.baidu.homework.router.service.PermissionCallback
        public void onPermissionSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40432, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            LivingRoomViewModel.getViewModel(activity).audioPermissionLive.setValue(true);
            LivingRoomViewModel.getViewModel(activity).micPermissionLive.setValue(true);
            if (micPlugin != null) {
                micPlugin.onPermissionSuccess();
            }
            publishOwnStream();
        }

        // The audio flag is set to false only when audio permission is actually missing, while the
        // mic flag is always set to false, so a failure with audio granted leaves the audio flag
        // unchanged.
        @Override // com.baidu.homework.router.service.PermissionCallback
        public void onPermissionFail() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40433, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (!PermissionCheckUtil.hasAudioPermission((Activity) getHost().getActivity())) {
                LOG.e("onPermissionFail", "录音权限失败");
                LivingRoomViewModel.getViewModel(activity).audioPermissionLive.setValue(false);
            }
            LivingRoomViewModel.getViewModel(activity).micPermissionLive.setValue(false);
            if (micPlugin != null) {
                micPlugin.onPermissionFail();
            }
        }

        // Same flag handling as onPermissionFail, but the outcome goes to the plugin's handler for
        // permanently denied permissions.
        @Override // com.baidu.homework.router.service.PermissionCallback
        public void onHasAlwaysDeniedPermissionFail() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40434, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (!PermissionCheckUtil.hasAudioPermission((Activity) getHost().getActivity())) {
                LOG.e("onHasAlwaysDeniedPermissionFail", "录音权限失败");
                LivingRoomViewModel.getViewModel(activity).audioPermissionLive.setValue(false);
            }
            LivingRoomViewModel.getViewModel(activity).micPermissionLive.setValue(false);
            if (micPlugin != null) {
                micPlugin.onHasAlwaysDeniedPermissionFail();
            }
        }
    };

    /**
     * Called from the constructor before any subclass field initialisers have run, so an
     * implementation must not rely on its own instance fields.
     */
    public abstract AvatarViewProvider createAvatarManager();

    /**
     * Builds the player listener, stores the collaborators, registers the listener with the
     * presenter and finally registers the signal handler; isStudent is passed only to
     * LcsMessageHandler.
     */
    public AbsIMCVideoInteractComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter presenter, ViewGroup container, UserStatusManager statusManager, long courseId, long lessonId, boolean isStudent) {
        super(host);
        this.playerListener = new VideoEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // After player init, rebinds the plugin to a fresh presenter view for a remote
            // student's stream; the current user's own stream is left to publishOwnStream and the
            // publish callback.
            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onInitSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40435, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onInitSuccess();
                if (AbsIMCVideoInteractComponentServiceImpl.this.micPlugin != null && AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.isMicVideoShowing()) {
                    String streamId = AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.getStreamId();
                    if (!TextUtils.isEmpty(streamId) && AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.getStudentUid() != LiveContext.getInstance().getUid()) {
                        AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.updateVideoView(AbsIMCVideoInteractComponentServiceImpl.this.videoPresenter.getStreamView(streamId, AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.getSessId()));
                    }
                }
            }

            // When the current user is the mic student, a successful publish joins the mic session
            // stream and disables the presenter's regular publishing, which micStageOff turns back
            // on.
            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onPublishSuccess(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 40436, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPublishSuccess(streamId);
                if (AbsIMCVideoInteractComponentServiceImpl.this.micPlugin != null && AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.isMicVideoShowing() && AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.getStudentUid() == LiveContext.getInstance().getUid()) {
                    AbsIMCVideoInteractComponentServiceImpl absIMCVideoInteractComponentServiceImpl = AbsIMCVideoInteractComponentServiceImpl.this;
                    absIMCVideoInteractComponentServiceImpl.subscribeStream(absIMCVideoInteractComponentServiceImpl.micPlugin.getSessId());
                    AbsIMCVideoInteractComponentServiceImpl.this.videoPresenter.setPublishEnabled(false);
                }
            }

            // Hands the plugin the view the presenter holds under this user id; the map lookup
            // yields null if the presenter has no view for that key.
            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onFirstFrame(String userId) {
                if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 40437, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFirstFrame(userId);
                if (AbsIMCVideoInteractComponentServiceImpl.this.micPlugin != null && AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.isMicVideoShowing()) {
                    AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.onStreamFirstFrame(userId, (View) AbsIMCVideoInteractComponentServiceImpl.this.videoPresenter.getStreamViews().get(userId));
                }
            }

            // One of the triggers for publishOwnStream; permission success is another.
            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onFirstFrameCaptured() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40438, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onFirstFrameCaptured();
                AbsIMCVideoInteractComponentServiceImpl.this.publishOwnStream();
            }

            // Only the reason text reaches the plugin; the error code is not passed on.
            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onPlayFail(int errorCode, String reason) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), reason}, this, changeQuickRedirect, false, 40439, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onPlayFail(errorCode, reason);
                if (AbsIMCVideoInteractComponentServiceImpl.this.micPlugin != null) {
                    AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.onPlayFailed(reason);
                }
            }

            // Reports the offline stream's id through the same onPlayFailed path used for play
            // errors, and unlike the other handlers does not call the super method.
            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onRemoteUserOffLine(String streamId) {
                if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 40440, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (AbsIMCVideoInteractComponentServiceImpl.this.micPlugin != null) {
                    AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.onPlayFailed(streamId);
                }
            }

            // Same rebinding as onInitSuccess, but only when the normalized live status equals 1.
            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onRestoreStudentState() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40441, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onRestoreStudentState();
                if (FlagConverter.normalizeFlag(AbsIMCVideoInteractComponentServiceImpl.this.userStatusManager.liveStatus) == 1 && AbsIMCVideoInteractComponentServiceImpl.this.micPlugin != null && AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.isMicVideoShowing()) {
                    String streamId = AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.getStreamId();
                    if (!TextUtils.isEmpty(streamId) && AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.getStudentUid() != LiveContext.getInstance().getUid()) {
                        AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.updateVideoView(AbsIMCVideoInteractComponentServiceImpl.this.videoPresenter.getStreamView(streamId, AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.getSessId()));
                    }
                }
            }

            // Asks the plugin to refresh its mic video after a player reload, only while that
            // video is showing.
            @Override // com.dradenor.yike.mvp.video.VideoEventListener
            public void onReload() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40442, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onReload();
                if (AbsIMCVideoInteractComponentServiceImpl.this.micPlugin != null && AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.isMicVideoShowing()) {
                    AbsIMCVideoInteractComponentServiceImpl.this.micPlugin.refreshMicVideo();
                }
            }
        };
        this.videoPresenter = presenter;
        this.userStatusManager = statusManager;
        this.container = container;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Registered after videoPresenter and userStatusManager are set, since the listener's
        // callbacks read both.
        presenter.addListener(listenerKey, this.playerListener);
        this.sessionHelper = new LcsMessageHandler(this, isStudent);
        // avatarManager must exist before the signal handler is registered on the next line.
        this.avatarManager = createAvatarManager();
        registerSignal(this.sessionHelper);
    }

    /**
     * Builds the plugin at most once; later calls do nothing while it exists. getMicCallback both
     * creates the callback handed to the plugin and stores it in micCallback.
     */
    private void initMicPlugin() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40399, new Class[0], Void.TYPE).isSupported && this.micPlugin == null) {
            LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
            // Class info is read twice, once for the group id and once for the pull address, so
            // classInfo, groupInfos and streamInfo must be present for this course and lesson.
            this.micPlugin = new IMCVideoMicPlugin(this.container, ClassInfoProvider.getClassInfo(this.courseId, this.lessonId).classInfo.groupInfos.groupId, new LinkMicTask(activity, this.lessonId, this.courseId, ClassInfoProvider.getClassInfo(this.courseId, this.lessonId).streamInfo.pullAddress), getMicCallback());
        }
    }

    /**
     * Creates a new callback on every call and overwrites micCallback, capturing the activity and
     * presenter current at that moment; the plugin keeps the instance it was built with.
     */
    public MicInteractView getMicCallback() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40400, new Class[0], MicInteractView.class);
        if (proxy.isSupported) {
            return (MicInteractView) proxy.result;
        }
        final LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        final MvpVideoPlayerPresenter videoPlayerPresenter = this.videoPresenter;
        this.micCallback = new MicInteractView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Requests audio permission with a prompt; the result arrives in permissionCallback,
            // and listener is passed through to the requester.
            @Override
            public void requestPermission(DialogStateListener listener) {
                if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 40423, new Class[]{DialogStateListener.class}, Void.TYPE).isSupported) {
                    return;
                }
                PermissionRequester requester = new PermissionRequester(activity);
                VideoMicListener.LOG.e("requestPermission", "连麦插件申请权限点击");
                requester.applyAudioPermissionWithMessage(activity, "老师正在发起视频连麦，\n需要开启", AbsIMCVideoInteractComponentServiceImpl.this.permissionCallback, listener);
            }

            // Accepting only subscribes to the session stream; view changes go through
            // changeMicStatus and getSurfaceView.
            @Override
            public void acceptVideoMic(String sessId) {
                if (PatchProxy.proxy(new Object[]{sessId}, this, changeQuickRedirect, false, 40424, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                AbsIMCVideoInteractComponentServiceImpl.this.subscribeStream(sessId);
            }

            // Null beans are ignored; otherwise the update runs onVideoMicUpdate.
            @Override
            public void changeMicStatus(MathVideoMicLcsBean bean) {
                if (!PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 40425, new Class[]{MathVideoMicLcsBean.class}, Void.TYPE).isSupported && bean != null) {
                    AbsIMCVideoInteractComponentServiceImpl.this.onVideoMicUpdate(bean);
                }
            }

            // Returns null for a null bean, otherwise the view chosen by getMicSurfaceView.
            @Override
            public View getSurfaceView(MathVideoMicLcsBean bean) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 40426, new Class[]{MathVideoMicLcsBean.class}, View.class);
                if (proxy.isSupported) {
                    return (View) proxy.result;
                }
                if (bean == null) {
                    return null;
                }
                return AbsIMCVideoInteractComponentServiceImpl.this.getMicSurfaceView(bean);
            }

            // A null bean is dropped without calling the callback, so the caller gets no answer in
            // that case.
            @Override
            public void getSurfaceViewAsync(MathVideoMicLcsBean bean, SurfaceCallback callback) {
                if (!PatchProxy.proxy(new Object[]{bean, callback}, this, changeQuickRedirect, false, 40427, new Class[]{MathVideoMicLcsBean.class, SurfaceCallback.class}, Void.TYPE).isSupported && bean != null) {
                    AbsIMCVideoInteractComponentServiceImpl.this.loadSurfaceView(bean, callback);
                }
            }

            // Ends the mic for one student: posts the off state and, if the student is the current
            // user, re-enables regular publishing and clears the session stream callback. The
            // stream is stopped only when no avatar view exists for that student; then the micing
            // user is cleared and the control bar is reset with an empty tip.
            @Override
            public void micStageOff(MathVideoMicLcsBean bean) {
                if (!PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 40428, new Class[]{MathVideoMicLcsBean.class}, Void.TYPE).isSupported && bean != null) {
                    AbsIMCVideoInteractComponentServiceImpl.this.postMicViewModel(false, bean);
                    boolean hasAvatarUser = AbsIMCVideoInteractComponentServiceImpl.this.avatarManager.getUserAvatarView(bean.studentUid) != null;
                    if (bean.studentUid == LiveContext.getInstance().getUid()) {
                        videoPlayerPresenter.setPublishEnabled(true);
                        videoPlayerPresenter.setStreamCallback(bean.sessId, false, null);
                    }
                    if (!hasAvatarUser) {
                        videoPlayerPresenter.stopStream(bean.streamId);
                    }
                    AbsIMCVideoInteractComponentServiceImpl.this.userStatusManager.updateMicingUser(null);
                    AbsIMCVideoInteractComponentServiceImpl.this.showBarToast(true, "");
                }
            }

            // Hides the control bar and disables the fullscreen option with a tip while the mic is
            // on; nothing happens if no ControlBarListener service is registered.
            @Override
            public void micOn() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40429, new Class[0], Void.TYPE).isSupported) {
                    ControlBarListener controlBarListener = (ControlBarListener) ServiceLocator.getInstance().getService(ControlBarListener.class);
                    if (controlBarListener != null) {
                        controlBarListener.hideBar();
                        controlBarListener.setStatus2(false, "互动结束后才可以开启全屏哦");
                    }
                }
            }

            // Re-enables the control bar status with an empty tip; the bar itself is not shown
            // again here.
            @Override
            public void micOff() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40430, new Class[0], Void.TYPE).isSupported) {
                    ControlBarListener controlBarListener = (ControlBarListener) ServiceLocator.getInstance().getService(ControlBarListener.class);
                    if (controlBarListener != null) {
                        controlBarListener.setStatus2(true, "");
                    }
                }
            }

            // Compares the raw liveStatus with 1 without normalizing it, and reports not living
            // when there is no status manager; checkCourseLiving depends on this result.
            @Override
            public boolean isLiving() {
                if (AbsIMCVideoInteractComponentServiceImpl.this.userStatusManager == null) {
                    return false;
                }
                return AbsIMCVideoInteractComponentServiceImpl.this.userStatusManager.liveStatus == 1;
            }
        };
        return this.micCallback;
    }

    /**
     * When the bean's stream is the current user's own stream, it may retry that stream, then
     * turns off regular publishing and subscribes to the session through acceptVideoMic. The on
     * state is posted in every case, including for other students.
     */
    public void onVideoMicUpdate(MathVideoMicLcsBean videoMicLcsBean) {
        if (PatchProxy.proxy(new Object[]{videoMicLcsBean}, this, changeQuickRedirect, false, 40401, new Class[]{MathVideoMicLcsBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a bean and own user info that both lack a
        // stream id also take this branch.
        if (TextUtils.equals(videoMicLcsBean.streamId, this.userStatusManager.getOwnUserInfo().streamId)) {
            boolean isAcceptingMain = false;
            BaseAvatarView view = this.avatarManager.getUserAvatarView(videoMicLcsBean.studentUid);
            if (view != null) {
                // The avatar counts as main if it is a TeacherVideoAvatarView in MAIN_VIEW or an
                // HxLiveUserAvatarView in MAIN; any other view, or no view, leaves it false.
                isAcceptingMain = (view instanceof TeacherVideoAvatarView) && ((TeacherVideoAvatarView) view).currentType == TeacherVideoAvatarView.ViewType.MAIN_VIEW;
                if (view instanceof HxLiveUserAvatarView) {
                    isAcceptingMain = isAcceptingMain || ((HxLiveUserAvatarView) view).currentType == HxLiveUserAvatarView.ViewStatus.MAIN;
                }
            }
            if (isAcceptingMain) {
                this.micPlugin.onStreamRetry(videoMicLcsBean.streamId);
            }
            // acceptVideoMic leads to subscribeStream, so the session callback is set only after
            // regular publishing has been turned off.
            this.videoPresenter.setPublishEnabled(false);
            this.micCallback.acceptVideoMic(videoMicLcsBean.sessId);
        }
        postMicViewModel(true, videoMicLcsBean);
    }

    /**
     * Marks the bean's student as micing, then picks a view. For the current user, the presenter's
     * existing view for that stream is reused; otherwise, or when none is cached, the presenter
     * supplies one by stream and session id. For example, a remote student always gets
     * getStreamView(streamId, sessId), while the current user with a cached entry gets that entry.
     */
    public SurfaceView getMicSurfaceView(MathVideoMicLcsBean micLcsBean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{micLcsBean}, this, changeQuickRedirect, false, 40402, new Class[]{MathVideoMicLcsBean.class}, SurfaceView.class);
        if (proxy.isSupported) {
            return (SurfaceView) proxy.result;
        }
        boolean isSelf = micLcsBean.studentUid == LiveContext.getInstance().getUid();
        this.userStatusManager.updateMicingUser(micLcsBean);
        SurfaceView surfaceView = null;
        if (isSelf) {
            HashMap<String, SurfaceView> viewMap = this.videoPresenter.getStreamViews();
            if (viewMap != null) {
                surfaceView = viewMap.get(micLcsBean.streamId);
            }
        }
        return surfaceView == null ? this.videoPresenter.getStreamView(micLcsBean.streamId, micLcsBean.sessId) : surfaceView;
    }

    /**
     * Asynchronous form of getMicSurfaceView with the same selection rule: a cached own view is
     * handed to the callback at once, otherwise the stream is pulled and the callback fires once
     * the surface is ready. With a null callback the view is still selected or pulled, but nobody
     * is told.
     */
    public void loadSurfaceView(MathVideoMicLcsBean micLcsBean, final SurfaceCallback callback) {
        if (!PatchProxy.proxy(new Object[]{micLcsBean, callback}, this, changeQuickRedirect, false, 40403, new Class[]{MathVideoMicLcsBean.class, SurfaceCallback.class}, Void.TYPE).isSupported) {
            boolean isSelf = micLcsBean.studentUid == LiveContext.getInstance().getUid();
            this.userStatusManager.updateMicingUser(micLcsBean);
            SurfaceView surfaceView = null;
            if (isSelf) {
                HashMap<String, SurfaceView> viewMap = this.videoPresenter.getStreamViews();
                if (viewMap != null) {
                    surfaceView = viewMap.get(micLcsBean.streamId);
                }
            }
            if (surfaceView == null) {
                // no cached view for this stream: pull it and hand the view over once it is ready
                this.videoPresenter.startPullWithCallback(micLcsBean.streamId, micLcsBean.sessId, 0, false, new SurfaceCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.syronix.player.callback.SurfaceCallback
                    public void onSurfaceReady(SurfaceView view) {
                        // Relays the ready surface to the caller's callback, which is captured as
                        // a final parameter.
                        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 40431, new Class[]{SurfaceView.class}, Void.TYPE).isSupported && callback != null) {
                            callback.onSurfaceReady(view);
                        }
                    }
                });
            } else if (callback != null) {
                callback.onSurfaceReady(surfaceView);
            }
        }
    }

    /**
     * Forwards a user update only while mic video is showing and the update is for the student on
     * the mic. It converts the manager's item into the model UserItem; the thirteen fields are
     * passed by position, so their order must match that constructor.
     */
    private void updateMicUser(UserStatusManager.UserItem user) {
        if (!PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 40404, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported && this.micPlugin != null && user != null && this.micPlugin.isMicVideoShowing() && this.micPlugin.getStudentUid() == user.uid) {
            this.micPlugin.onUserStatusUpdate(new UserItem(user.avatar, user.uid, user.nickName, user.onlineStatus, user.streamStatus, user.streamId, user.labelId, user.interactId, user.answerStatus, user.score, user.position, user.videoStatus, user.audioStatus));
        }
    }

    /**
     * Starts the current user's mic session only when mic video is showing and the user is the mic
     * student: it subscribes to the session, disables regular publishing and hands the plugin the
     * own stream's view. Several callers can reach it, so it may run more than once, and each run
     * sets the session stream callback again.
     */
    private void publishOwnStream() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40405, new Class[0], Void.TYPE).isSupported) {
            IMCVideoMicPlugin iMCVideoMicPlugin = this.micPlugin;
            if (iMCVideoMicPlugin != null && iMCVideoMicPlugin.isMicVideoShowing() && this.micPlugin.getStudentUid() == LiveContext.getInstance().getUid()) {
                subscribeStream(this.micPlugin.getSessId());
                this.videoPresenter.setPublishEnabled(false);
                IMCVideoMicPlugin.logger.e("onFirstFrameCaptured", "startPublishStream");
                // The own stream id selects both the stream and its view from the presenter's map.
                this.micPlugin.onStreamFirstFrame(this.userStatusManager.getOwnUserInfo().streamId, (View) this.videoPresenter.getStreamViews().get(this.userStatusManager.getOwnUserInfo().streamId));
            }
        }
    }

    /**
     * Empty session ids and a missing presenter are ignored. The callback registered here only
     * logs the error number and message; micStageOff clears it by passing false and null.
     */
    public void subscribeStream(String sessId) {
        if (!PatchProxy.proxy(new Object[]{sessId}, this, changeQuickRedirect, false, 40406, new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(sessId)) {
            MvpVideoPlayerPresenter mvpVideoPlayerPresenter = this.videoPresenter;
            if (mvpVideoPlayerPresenter != null) {
                mvpVideoPlayerPresenter.setStreamCallback(sessId, true, new StreamUpdateCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // com.syronix.player.callback.stream.StreamUpdateCallback
                    public void onStreamUpdate(int errNo, String errMsg) {
                        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(errNo), errMsg}, this, changeQuickRedirect, false, 40443, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            PlayerLog.ArcLog.e("onStreamUpdate", "接受连麦，errNo: " + errNo + ", errMsg: " + errMsg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Entry point for user status updates; all filtering happens in updateMicUser.
     */
    @Override // com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener
    public void updateUserItem(UserStatusManager.UserItem userItem) {
        if (!PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 40407, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            updateMicUser(userItem);
        }
    }

    /**
     * Tears down the mic plugin: it closes an active mic for the given id, destroys the plugin,
     * drops the reference and records the signal as consumed. With no plugin nothing happens and
     * no signal is traced; a later signal rebuilds the plugin through initMicPlugin.
     */
    @Override // com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener
    public void bindStreamView(String streamId, LiveSignal signal) {
        if (!PatchProxy.proxy(new Object[]{streamId, signal}, this, changeQuickRedirect, false, 40408, new Class[]{String.class, LiveSignal.class}, Void.TYPE).isSupported) {
            IMCVideoMicPlugin iMCVideoMicPlugin = this.micPlugin;
            if (iMCVideoMicPlugin != null) {
                if (iMCVideoMicPlugin.isInMic()) {
                    this.micPlugin.close2(streamId);
                }
                this.micPlugin.destroy();
                this.micPlugin = null;
                SignalTraceCollector.traceNaConsumed(signal);
            }
        }
    }

    /**
     * The signal handlers share one pattern: drop the signal when the course is not live, build
     * the plugin if needed, forward the data, and only then mark the signal consumed. Here the
     * plugin shows its waiting view for the given stream.
     */
    @Override // com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener
    public void onMicRequestWithStream(MathVideoMicLcsBean videoMicBean, String streamId, LiveSignal signal) {
        if (!PatchProxy.proxy(new Object[]{videoMicBean, streamId, signal}, this, changeQuickRedirect, false, 40409, new Class[]{MathVideoMicLcsBean.class, String.class, LiveSignal.class}, Void.TYPE).isSupported && checkCourseLiving()) {
            initMicPlugin();
            IMCVideoMicPlugin iMCVideoMicPlugin = this.micPlugin;
            if (iMCVideoMicPlugin != null) {
                iMCVideoMicPlugin.showWaitingPickView(videoMicBean, streamId);
                SignalTraceCollector.traceNaConsumed(signal);
            }
        }
    }

    /**
     * Forwards the confirmation to the plugin. When the confirmed stream is the current user's
     * own, it also disables the control bar status with a tip about the current user being on the
     * mic; that check runs even if the plugin could not be built.
     */
    @Override // com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener
    public void onMicConfirm(MathVideoMicConfirmLcsBean confirmBean, LiveSignal signal) {
        if (!PatchProxy.proxy(new Object[]{confirmBean, signal}, this, changeQuickRedirect, false, 40410, new Class[]{MathVideoMicConfirmLcsBean.class, LiveSignal.class}, Void.TYPE).isSupported && checkCourseLiving()) {
            initMicPlugin();
            IMCVideoMicPlugin iMCVideoMicPlugin = this.micPlugin;
            if (iMCVideoMicPlugin != null) {
                iMCVideoMicPlugin.onAcceptConfirm(confirmBean);
                SignalTraceCollector.traceNaConsumed(signal);
            }
            String streamId = this.userStatusManager.getOwnUserInfo().streamId;
            if (TextUtils.equals(confirmBean.streamId, streamId)) {
                showBarToast(false, "自己上麦时极速模式暂不可用");
            }
        }
    }

    /**
     * Does nothing when no ControlBarListener service is registered.
     */
    private void showBarToast(boolean isShow, String tips) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(isShow ? (byte) 1 : 0), tips}, this, changeQuickRedirect, false, 40411, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            ControlBarListener controlBarListener = (ControlBarListener) ServiceLocator.getInstance().getService(ControlBarListener.class);
            if (controlBarListener != null) {
                controlBarListener.setStatusWithTip(isShow, tips);
            }
        }
    }

    /**
     * Publishes a mic view state to the room view model, always with micOn and streamId. On
     * mic-off, viewType is also set to the main type matching the student's avatar class:
     * TeacherVideoAvatarView gives MAIN_VIEW and HxLiveUserAvatarView gives MAIN. On mic-on, or
     * with no avatar, viewType stays as obtain() returned it.
     */
    private void postMicViewModel(boolean hasMic, MathVideoMicLcsBean bean) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(hasMic ? (byte) 1 : 0), bean}, this, changeQuickRedirect, false, 40412, new Class[]{Boolean.TYPE, MathVideoMicLcsBean.class}, Void.TYPE).isSupported) {
            LivingRoomViewModel.MicViewState state = LivingRoomViewModel.MicViewState.obtain();
            state.micOn = hasMic;
            state.streamId = bean.streamId;
            if (!hasMic) {
                BaseAvatarView view = this.avatarManager.getUserAvatarView(bean.studentUid);
                if (view != null) {
                    if (view instanceof TeacherVideoAvatarView) {
                        state.viewType = TeacherVideoAvatarView.ViewType.MAIN_VIEW;
                    } else if (view instanceof HxLiveUserAvatarView) {
                        state.viewType = HxLiveUserAvatarView.ViewStatus.MAIN;
                    }
                }
            }
            // The host activity must be a FragmentActivity for this cast to succeed.
            LivingRoomViewModel.getViewModel((FragmentActivity) this.host.getActivity()).micViewLive.setValue(state);
        }
    }

    /**
     * Shows the picking result, using the same live check, lazy build and signal tracing as the
     * other handlers.
     */
    @Override // com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener
    public void onMicRequest(MathVideoMicLcsBean videoMicBean, LiveSignal signal) {
        if (!PatchProxy.proxy(new Object[]{videoMicBean, signal}, this, changeQuickRedirect, false, 40413, new Class[]{MathVideoMicLcsBean.class, LiveSignal.class}, Void.TYPE).isSupported && checkCourseLiving()) {
            initMicPlugin();
            IMCVideoMicPlugin iMCVideoMicPlugin = this.micPlugin;
            if (iMCVideoMicPlugin != null) {
                iMCVideoMicPlugin.showPickingResult(videoMicBean);
                SignalTraceCollector.traceNaConsumed(signal);
            }
        }
    }

    /**
     * Shows the pick-off state for a cancelled mic request.
     */
    @Override // com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener
    public void onMicCancel(MathVideoMicLcsBean videoMicBean, LiveSignal signal) {
        if (!PatchProxy.proxy(new Object[]{videoMicBean, signal}, this, changeQuickRedirect, false, 40414, new Class[]{MathVideoMicLcsBean.class, LiveSignal.class}, Void.TYPE).isSupported && checkCourseLiving()) {
            initMicPlugin();
            IMCVideoMicPlugin iMCVideoMicPlugin = this.micPlugin;
            if (iMCVideoMicPlugin != null) {
                iMCVideoMicPlugin.showPickingOff(videoMicBean);
                SignalTraceCollector.traceNaConsumed(signal);
            }
        }
    }

    /**
     * Encouragement carries no signal, so nothing is traced here.
     */
    @Override // com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener
    public void onEncourage(HxStuCommonEncourage data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 40415, new Class[]{HxStuCommonEncourage.class}, Void.TYPE).isSupported && checkCourseLiving()) {
            initMicPlugin();
            IMCVideoMicPlugin iMCVideoMicPlugin = this.micPlugin;
            if (iMCVideoMicPlugin != null) {
                iMCVideoMicPlugin.onEncourage(data);
            }
        }
    }

    /**
     * A revoked encouragement goes to the plugin's score-only handler.
     */
    @Override // com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener
    public void onEncourageRevoked(HxStuCommonEncourage data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 40416, new Class[]{HxStuCommonEncourage.class}, Void.TYPE).isSupported && checkCourseLiving()) {
            initMicPlugin();
            IMCVideoMicPlugin iMCVideoMicPlugin = this.micPlugin;
            if (iMCVideoMicPlugin != null) {
                iMCVideoMicPlugin.onEncourageScoreOnly(data);
            }
        }
    }

    /**
     * Before any plugin has been built, micCallback is null and every signal passes, which is how
     * the first mic signal reaches initMicPlugin. After that, isLiving must hold, or the call logs
     * and returns false.
     */
    private boolean checkCourseLiving() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40417, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        MicInteractView micInteractView = this.micCallback;
        if (micInteractView == null || micInteractView.isLiving()) {
            return true;
        }
        LOG.e("parseMessage", "课程状态不对");
        return false;
    }

    /**
     * Only delegates to the base class; no mic state changes on stop.
     */
    @Override // androidx.lifecycle.FullLifecycleObserver
    public void onStop(LifecycleOwner owner) {
        if (!PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40418, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            super.onStop(owner);
        }
    }

    /**
     * Order matters: the signal handler is unregistered first so no new signal can rebuild the
     * plugin. The plugin is then torn down through bindStreamView, with a reason string in place
     * of a stream id and no signal, and finally the player listener is removed under listenerKey.
     */
    @Override // androidx.lifecycle.FullLifecycleObserver
    public void onDestroy(LifecycleOwner owner) {
        if (!PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40419, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            super.onDestroy(owner);
            unregisterSignal(this.sessionHelper);
            if (this.micPlugin != null) {
                bindStreamView("页面销毁主动关闭", null);
            }
            MvpVideoPlayerPresenter mvpVideoPlayerPresenter = this.videoPresenter;
            if (mvpVideoPlayerPresenter != null) {
                mvpVideoPlayerPresenter.removeListener(listenerKey);
                this.playerListener = null;
            }
            this.permissionCallback = null;
            this.micPlugin = null;
        }
    }
}
