/*
 * Connects live-room video co-hosting ("mic") signals to a VideoMicPlugin, which is created
 * lazily, and to the shared video player presenter. Each signal callback first checks
 * isLessonLiving and then initVideoMicPlugin before acting on the plugin. The plugin calls back
 * through the MicInteractView built in createMicListener to get surfaces, start or stop pushing
 * the local stream, and publish stage state to LivingRoomViewModel. Player events and user-status
 * changes reach the plugin through two listeners that the constructor registers and onDestroy
 * removes. Subclasses supply the avatar lookup through createAvatarManager.
 */
package com.dradenor.yike.mvp.hx.lianmai.second;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.net.model.v1.MathVideoMicConfirmLcsBean;
import com.baidu.homework.common.net.model.v1.MathVideoMicLcsBean;
import com.baidu.homework.common.net.model.v1.UserItem;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.room.RoomDataManager;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.PlayerLog;
import com.syronix.player.callback.SurfaceCallback;
import com.syronix.player.engine.callback.StreamUpdateCallback;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.container.util.SignalTraceCollector;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogStateListener;
import com.dradenor.yike.mvp.plugin.plugin.mic.LinkMicTask;
import com.dradenor.yike.mvp.util.InteractEventUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.video.message.FlagConverter;
import com.dradenor.yike.mvp.view.BaseAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses only have to implement createAvatarManager. The rest of the mic flow lives here and
 * is driven by VideoMicListener signals, player events and user-status callbacks.
 */
public abstract class AbsVideoInteractComponentServiceImpl extends AbsComponentServiceV2 implements VideoMicListener {
    /**
     * Static field passed to every PatchProxy.proxy guard in this class. When a guard reports
     * isSupported, the method returns, or returns the proxied result, without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Key under which the video event listener is registered with the player presenter
    private static final int listenerKey = -AbsVideoInteractComponentServiceImpl.class.getName().hashCode();
    /**
     * Container passed to VideoMicPlugin when it is first created. It is not otherwise used here.
     */
    private ViewGroup containerGroup;
    /**
     * Filled by createAvatarManager during construction. It is used to find a student's avatar
     * view, which decides main-view handling, stop-render versus stop-pull, and the off-stage view
     * type.
     */
    protected AvatarViewProvider avatarManager;
    /**
     * Together with classId, this keys the RoomDataManager and InitRoomCache lookups and is passed
     * to LinkMicTask.
     */
    private long lessonId;
    private long classId;
    /**
     * Shared player that owns pulled and pushed streams and their SurfaceViews. It is looked up by
     * stream id through getStreamViews.
     */
    protected MvpVideoPlayerPresenter playerPresenter;
    /**
     * Source of the live status, where liveStatus == 1 is treated as living, and of the local
     * user's stream id. It also records the student currently on the mic.
     */
    protected UserStatusManager userStatusManager;
    /**
     * Handed to PermissionRequester in requestPermission, so permission results come back here.
     * onDestroy sets it to null.
     */
    protected PermissionCallback permissionCallback = new PermissionCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Captured when the anonymous object is built, during the outer class's field
        // initialization. That runs after super(host), so getHost() already has its activity.
        LiveBaseActivity activity = (LiveBaseActivity) AbsVideoInteractComponentServiceImpl.this.getHost().getActivity();

        @Override
        public void onPermissionSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40545, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // On success, both the microphone and camera flags are set to true, whichever
            // permission was actually asked for.
            LivingRoomViewModel.of(activity).micPermissionGranted.setValue(true);
            LivingRoomViewModel.of(activity).cameraPermissionGranted.setValue(true);
            if (videoMicPlugin != null) {
                videoMicPlugin.onPermissionSuccess();
            }
            // Starts pushing only if the plugin is mic-on and the on-mic student is the local
            // user, because startPublishStream checks both.
            startPublishStream();
        }

        @Override
        public void onPermissionFail() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40546, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Each permission is checked again on its own. Only the missing one is flagged false,
            // and a granted one keeps its previous value.
            if (!PermissionCheckUtil.hasRecordAudioPermission((Context) AbsVideoInteractComponentServiceImpl.this.getHost().getActivity())) {
                VideoMicListener.LOG.e("onPermissionFail", "录音权限失败");
                LivingRoomViewModel.of(activity).micPermissionGranted.setValue(false);
            }
            if (!PermissionCheckUtil.hasCameraPermission((Activity) AbsVideoInteractComponentServiceImpl.this.getHost().getActivity())) {
                LivingRoomViewModel.of(activity).cameraPermissionGranted.setValue(false);
            }
            if (videoMicPlugin != null) {
                videoMicPlugin.onPermissionFail();
            }
        }

        @Override
        public void onHasAlwaysDeniedPermissionFail() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40547, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (!PermissionCheckUtil.hasRecordAudioPermission((Context) AbsVideoInteractComponentServiceImpl.this.getHost().getActivity())) {
                VideoMicListener.LOG.e("onHasAlwaysDeniedPermissionFail", "录音权限失败");
                LivingRoomViewModel.of(activity).micPermissionGranted.setValue(false);
            }
            if (!PermissionCheckUtil.hasCameraPermission((Activity) AbsVideoInteractComponentServiceImpl.this.getHost().getActivity())) {
                LivingRoomViewModel.of(activity).cameraPermissionGranted.setValue(false);
            }
            if (videoMicPlugin != null) {
                videoMicPlugin.onHasAlwaysDeniedPermissionFail();
            }
        }
    };
    /**
     * Registered as a signal handler in the constructor, with this service as its target, and
     * unregistered first thing in onDestroy.
     */
    private LcsMessageHandler micLinkHelper;
    /**
     * Set by createMicListener. While it is still null, isLessonLiving reports true, so the first
     * mic signal is never blocked.
     */
    private MicInteractView micListener;
    /**
     * Null until the first mic signal arrives while living. bindStreamView and onDestroy set it
     * back to null, so every use checks for null first.
     */
    private VideoMicPlugin videoMicPlugin;
    /**
     * Forwards live-status and user changes to the plugin. It is registered in the constructor and
     * removed in onDestroy.
     */
    private UserStatusManager.UserStatusChangeListener userStatusListener = new UserStatusManager.DefaultUserStatusChangeListenerImpl() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLessonStatusUpdate() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40555, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (videoMicPlugin != null) {
                // The plugin is told the course is running only when liveStatus equals exactly 1.
                videoMicPlugin.onCourseStatusChanged(userStatusManager.liveStatus == 1);
            }
        }

        @Override
        public void onUserStatusUpdate(UserStatusManager.UserItem userItem) {
            if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 40556, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onUserStatusUpdate(userItem);
            updateOtherUserStatus(userItem);
        }

        @Override
        public void onUserLabelUpdata(UserStatusManager.UserItem userItem, ArrayList<Init.LabelItem> arrayList) {
            if (PatchProxy.proxy(new Object[]{userItem, arrayList}, this, changeQuickRedirect, false, 40557, new Class[]{UserStatusManager.UserItem.class, ArrayList.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onUserLabelUpdata(userItem, arrayList);
            // Label updates about the local user are skipped here. updateOtherUserStatus then
            // narrows further to the student currently on the mic.
            if (userItem != null && userItem.uid != userStatusManager.getOwnUserInfo().uid) {
                updateOtherUserStatus(userItem);
            }
        }
    };
    /**
     * Player events that drive the mic view. It is registered under listenerKey in the constructor
     * and removed with the same key in onDestroy.
     */
    private VideoEventListener videoPlayerListener = new VideoEventListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onFirstFrame(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 40550, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onFirstFrame(streamId);
            // A first frame is forwarded only while the mic is on. The view comes from the
            // presenter's stream map by the same id, and HashMap.get gives null if no view is
            // stored.
            if (videoMicPlugin != null && videoMicPlugin.isMicOn()) {
                VideoMicListener.LOG.e("VideoInteract", "onFirstFrame-->" + streamId);
                videoMicPlugin.onStreamFirstFrame(streamId, playerPresenter.getStreamViews().get(streamId));
                playerPresenter.updateVideoStateCode(false, streamId, 1);
            }
        }

        @Override
        public void onFirstFrameCaptured() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40551, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onFirstFrameCaptured();
            VideoMicListener.LOG.e("VideoInteract", "onFirstFrameCaptured");
            // The first locally captured frame is a second trigger for pushing, besides the
            // permission grant. startPublishStream itself ignores it unless the local user is the
            // one on the mic.
            startPublishStream();
        }

        @Override
        public void onInitSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40548, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onInitSuccess();
            if (videoMicPlugin == null) {
                return;
            }
            // After the player re-initializes, a remote on-mic student's view is recreated and
            // shown again. This is skipped when the local user is on the mic, since that stream is
            // pushed rather than pulled.
            if (videoMicPlugin.isMicOn()) {
                String micingStreamId = videoMicPlugin.getMicingStreamId();
                if (!TextUtils.isEmpty(micingStreamId) && videoMicPlugin.getMicingStudentUid() != LiveContext.getInstance().getUid()) {
                    videoMicPlugin.showMicingStreamView(playerPresenter.createStreamView(micingStreamId, videoMicPlugin.getMicingSessId()));
                }
            }
        }

        @Override
        public void onPublishSuccess(String streamId) {
            if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 40549, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPublishSuccess(streamId);
            if (videoMicPlugin != null && videoMicPlugin.isMicOn()) {
                // A publish success while another student is on the mic is ignored. Otherwise the
                // push is started again with the mic session id and unpaused.
                if (videoMicPlugin.getMicingStudentUid() != LiveContext.getInstance().getUid()) {
                    return;
                }
                playStudentStream(videoMicPlugin.getMicingSessId());
                playerPresenter.setPushPaused(false);
            }
        }

        @Override
        public void onPlayFail(int errCode, String streamId) {
            if (PatchProxy.proxy(new Object[]{Integer.valueOf(errCode), streamId}, this, changeQuickRedirect, false, 40552, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onPlayFail(errCode, streamId);
            VideoMicListener.LOG.e("onPlayFail", "播放失败：" + errCode + " streamId=" + streamId);
            if (videoMicPlugin != null) {
                videoMicPlugin.onStreamPlayFailed(streamId);
            }
        }

        @Override
        public void onRestoreStudentState() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40553, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onRestoreStudentState();
            // Same re-show as onInitSuccess, but only when the normalized live status is 1.
            if (FlagConverter.normalizeFlag(userStatusManager.liveStatus) == 1 && videoMicPlugin != null && videoMicPlugin.isMicOn()) {
                String micingStreamId = videoMicPlugin.getMicingStreamId();
                if (!TextUtils.isEmpty(micingStreamId) && videoMicPlugin.getMicingStudentUid() != LiveContext.getInstance().getUid()) {
                    videoMicPlugin.showMicingStreamView(playerPresenter.createStreamView(micingStreamId, videoMicPlugin.getMicingSessId()));
                }
            }
        }

        @Override
        public void onReload() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40554, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.onReload();
            // On reload, the plugin's mic stream is resumed only if a mic session is on.
            if (videoMicPlugin != null && videoMicPlugin.isMicOn()) {
                videoMicPlugin.resumeMicStream();
            }
        }
    };

    /**
     * Called from the base constructor. Subclass field initializers and constructor bodies have
     * not run yet, so an implementation must not depend on subclass fields.
     */
    public abstract AvatarViewProvider createAvatarManager();

    /**
     * Setup order: the player listener is added first, and avatarManager is created before the
     * signal handler is registered. That way avatar lookups exist before any mic signal can
     * arrive.
     */
    public AbsVideoInteractComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter playerPresenter, ViewGroup containerGroup, UserStatusManager userStatusManager, long lessonId, long classId) {
        super(host);
        this.playerPresenter = playerPresenter;
        this.userStatusManager = userStatusManager;
        this.containerGroup = containerGroup;
        this.lessonId = lessonId;
        this.classId = classId;
        playerPresenter.addEventListener(listenerKey, videoPlayerListener);
        micLinkHelper = new LcsMessageHandler(this);
        this.avatarManager = createAvatarManager();
        registerSignal(this.micLinkHelper);
        userStatusManager.addChangeListener(userStatusListener);
    }

    /**
     * Safe to call more than once: it returns at once if the plugin exists. Every signal handler
     * calls it after the living check, so the plugin appears with the first accepted signal.
     */
    private void initVideoMicPlugin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40509, new Class[0], Void.TYPE).isSupported || videoMicPlugin != null) {
            return;
        }
        LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        // The pull address comes from room data keyed by lesson and class and is passed into the
        // LinkMicTask.
        String pullAddress = RoomDataManager.get(lessonId, classId).streamInfo.pullAddress;
        // createMicListener also stores micListener. From this point isLessonLiving starts
        // consulting the real live status.
        videoMicPlugin = new VideoMicPlugin(containerGroup,
                new LinkMicTask(activity, classId, lessonId, pullAddress),
                createMicListener());
    }

    /**
     * Each call builds a new MicInteractView and overwrites micListener. initVideoMicPlugin calls
     * it only once per plugin.
     */
    public MicInteractView createMicListener() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40510, new Class[0], MicInteractView.class);
        if (proxy.isSupported) {
            return (MicInteractView) proxy.result;
        }
        final LiveBaseActivity activity = (LiveBaseActivity) getHost().getActivity();
        // Captured in a final local so the anonymous class below can use the presenter.
        final MvpVideoPlayerPresenter videoPlayerPresenter = playerPresenter;
        micListener = new MicInteractView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void requestPermission(DialogStateListener listener) {
                if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 40536, new Class[]{DialogStateListener.class}, Void.TYPE).isSupported) {
                    return;
                }
                PermissionRequester requester = new PermissionRequester(activity);
                VideoMicListener.LOG.e("requestPermission", "连麦插件申请权限点击");
                requester.applyAudioPermissionWithMessage(activity, "老师正在发起视频连麦，\n需要开启", permissionCallback, listener);
            }

            @Override
            public void acceptVideoMic(String sessId) {
                if (PatchProxy.proxy(new Object[]{sessId}, this, changeQuickRedirect, false, 40537, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                playStudentStream(sessId);
            }

            @Override
            public void changeMicStatus(MathVideoMicLcsBean userItem) {
                if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 40538, new Class[]{MathVideoMicLcsBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (userItem == null) {
                    return;
                }
                applyMicStatus(userItem);
            }

            @Override
            public View getSurfaceView(MathVideoMicLcsBean userItem) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 40539, new Class[]{MathVideoMicLcsBean.class}, View.class);
                if (proxy2.isSupported) {
                    return (View) proxy2.result;
                }
                if (userItem == null) {
                    return null;
                }
                PreviewModeStudentVideoListener.previewMode = false;
                return getMicSurfaceView(userItem);
            }

            @Override
            public void getSurfaceViewAsync(MathVideoMicLcsBean userItem, SurfaceCallback callback) {
                if (PatchProxy.proxy(new Object[]{userItem, callback}, this, changeQuickRedirect, false, 40540, new Class[]{MathVideoMicLcsBean.class, SurfaceCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (userItem == null) {
                    return;
                }
                PreviewModeStudentVideoListener.previewMode = false;
                getMicSurfaceViewAsync(userItem, callback);
            }

            @Override
            public void micStageOff(MathVideoMicLcsBean userItem) {
                if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 40541, new Class[]{MathVideoMicLcsBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                PreviewModeStudentVideoListener.previewMode = true;
                if (userItem != null) {
                    updateLivingRoomMicState(false, userItem);
                    // A student with an avatar in the list still needs the pulled stream for that
                    // avatar. So only the rendering is stopped for them below.
                    boolean foundInList = avatarManager.getUserAvatarView(userItem.studentUid) != null;
                    if (userItem.studentUid == LiveContext.getInstance().getUid()) {
                        videoPlayerPresenter.setPushPaused(true);
                        videoPlayerPresenter.setPushStream(userItem.sessId, false, null);
                    }
                    if (!foundInList) {
                        videoPlayerPresenter.stopPull(userItem.streamId);
                    } else {
                        videoPlayerPresenter.stopStreamRender(userItem.streamId);
                    }
                    // Example: a remote student with an avatar while memberShowType is 1 (not
                    // normal member show). Render and audio are stopped, but the stream is still
                    // pulled.
                    if (foundInList && !isNormalMemberShow() && userItem.studentUid != LiveContext.getInstance().getUid()) {
                        videoPlayerPresenter.stopStreamAudio(userItem.streamId);
                    }
                    // Clears the recorded on-mic student. This pairs with
                    // updateMicingUser(micUser) in getMicSurfaceView and getMicSurfaceViewAsync.
                    AbsVideoInteractComponentServiceImpl.this.userStatusManager.updateMicingUser(null);
                }
                // Re-enables speed mode. This undoes the disable that onMicConfirm applies when
                // the local user goes on the mic.
                showInteractBarTip(true, "");
            }

            @Override
            public void micOn() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40542, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (controlBarListener != null) {
                    controlBarListener.exitFullScreen();
                    controlBarListener.setFullScreenEnabled(false, "互动结束后才可以开启全屏哦");
                }
            }

            @Override
            public void micOff() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40543, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (controlBarListener != null) {
                    controlBarListener.setFullScreenEnabled(true, "");
                }
            }

            @Override
            public boolean isLiving() {
                return userStatusManager != null && userStatusManager.liveStatus == 1;
            }
        };
        return micListener;
    }

    /**
     * Returns false only when the room's memberShowType is exactly 1. If the cache entry or any
     * link in the chain is null, the exception is caught and true is returned.
     */
    public boolean isNormalMemberShow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40511, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        TeachingInitroom initRoom = InitRoomCache.getInstance().getValue(lessonId, classId);
        try {
            return initRoom.studentTplConf.memberDomain.memberShowType != 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * When the bean's stream id equals the local user's stream, the local student is going on
     * stage. The push is unpaused and accepted, and if their avatar is in the main view the plugin
     * posts a state update first. Stage-on state is published for every student.
     */
    public void applyMicStatus(MathVideoMicLcsBean lcsBean) {
        if (PatchProxy.proxy(new Object[]{lcsBean}, this, changeQuickRedirect, false, 40512, new Class[]{MathVideoMicLcsBean.class}, Void.TYPE).isSupported) {
            return;
        }
        String selfStreamId = userStatusManager.getOwnUserInfo().streamId;
        LOG.e("changeMicStatus", "selfStreamId:" + selfStreamId + ",micUser.streamI:" + lcsBean.streamId);
        if (TextUtils.equals(lcsBean.streamId, selfStreamId)) {
            BaseAvatarView avatarView = avatarManager.getUserAvatarView(lcsBean.studentUid);
            if (avatarView != null) {
                LOG.e("changeMicStatus", "isStatusOk avatarView: 当前状态：" + (avatarView instanceof TeacherVideoAvatarView ? String.valueOf(((TeacherVideoAvatarView) avatarView).currentType) : ""));
            } else {
                LOG.e("changeMicStatus", "avatarView为空");
            }
            boolean isUpdateStatus = false;
            if (avatarView != null && isMainViewAvatar(avatarView)) {
                isUpdateStatus = true;
            }
            if (isUpdateStatus) {
                videoMicPlugin.postMicStateUpdate(lcsBean.streamId);
            }
            playerPresenter.setPushPaused(false);
            // Goes through micListener, which is set because this method is reached from its
            // changeMicStatus. That leads to playStudentStream with the session id.
            micListener.acceptVideoMic(lcsBean.sessId);
        }
        updateLivingRoomMicState(true, lcsBean);
    }

    /**
     * True only for a TeacherVideoAvatarView in MAIN_VIEW or an HxLiveUserAvatarView in MAIN. Any
     * other avatar type, including MixStudentAvatarView, gives false.
     */
    public boolean isMainViewAvatar(BaseAvatarView avatarView) {
        return avatarView instanceof TeacherVideoAvatarView && ((TeacherVideoAvatarView) avatarView).currentType == TeacherVideoAvatarView.ViewType.MAIN_VIEW
                || (avatarView instanceof HxLiveUserAvatarView && ((HxLiveUserAvatarView) avatarView).currentType == HxLiveUserAvatarView.ViewStatus.MAIN);
    }

    /**
     * Records the on-mic student first. For the local user, the existing view in the presenter's
     * map is reused. A remote student, or a local user with no stored view, gets a new view from
     * createStreamView.
     */
    public SurfaceView getMicSurfaceView(MathVideoMicLcsBean micUser) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{micUser}, this, changeQuickRedirect, false, 40513, new Class[]{MathVideoMicLcsBean.class}, SurfaceView.class);
        if (proxy.isSupported) {
            return (SurfaceView) proxy.result;
        }
        boolean fromSelf = micUser.studentUid == LiveContext.getInstance().getUid();
        userStatusManager.updateMicingUser(micUser);
        SurfaceView view = null;
        if (fromSelf) {
            HashMap<String, SurfaceView> streamViewMap = playerPresenter.getStreamViews();
            if (streamViewMap != null) {
                view = streamViewMap.get(micUser.streamId);
            }
        }
        if (view == null) {
            view = playerPresenter.createStreamView(micUser.streamId, micUser.sessId);
        }
        return view;
    }

    /**
     * Same selection as getMicSurfaceView, but a missing view is requested from
     * getStreamViewAsync. A reused view is delivered straight away on the caller's thread, and a
     * null callback is tolerated on both paths.
     */
    public void getMicSurfaceViewAsync(MathVideoMicLcsBean micUser, SurfaceCallback callback) {
        if (PatchProxy.proxy(new Object[]{micUser, callback}, this, changeQuickRedirect, false, 40514, new Class[]{MathVideoMicLcsBean.class, SurfaceCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean fromSelf = micUser.studentUid == LiveContext.getInstance().getUid();
        userStatusManager.updateMicingUser(micUser);
        SurfaceView view = null;
        if (fromSelf) {
            HashMap<String, SurfaceView> streamViewMap = playerPresenter.getStreamViews();
            if (streamViewMap != null) {
                view = streamViewMap.get(micUser.streamId);
            }
        }
        if (view == null) {
            playerPresenter.getStreamViewAsync(micUser.streamId, micUser.sessId, 0, false, new SurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSurfaceReady(SurfaceView surfaceView) {
                    if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 40544, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onSurfaceReady(surfaceView);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onSurfaceReady(view);
            }
        }
    }

    /**
     * Forwards a user change only if the plugin exists, the item is non-null, a mic session is on,
     * and the item's uid is the on-mic student. The fields are copied into the network UserItem
     * model the plugin expects.
     */
    private void updateOtherUserStatus(UserStatusManager.UserItem userItem) {
        if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 40515, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (videoMicPlugin != null) {
            LOG.e("updateOtherUserStatusInner", "plugin.isMicing(): " + videoMicPlugin.isMicOn() + ", plugin.getMicingUid(): " + videoMicPlugin.getMicingStudentUid() + "," + userItem);
        } else {
            LOG.e("updateOtherUserStatusInner", "plugin is null");
        }
        // The log above runs before these checks, so ignored updates are still logged.
        if (videoMicPlugin == null || userItem == null || !videoMicPlugin.isMicOn()) {
            return;
        }
        if (videoMicPlugin.getMicingStudentUid() != userItem.uid) {
            return;
        }
        videoMicPlugin.onUserStatusChanged(new UserItem(userItem.avatar, userItem.uid, userItem.nickName,
                userItem.onlineStatus, userItem.streamStatus, userItem.streamId,
                userItem.labelId, userItem.interactId, userItem.answerStatus,
                userItem.score, userItem.position, userItem.videoStatus, userItem.audioStatus));
    }

    /**
     * Both the permission grant and the first captured frame call this method. It acts only when
     * the local user is the one on the mic. It then pushes, unpauses, and reports the local
     * stream's first frame and view to the plugin.
     */
    private void startPublishStream() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40516, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (videoMicPlugin == null || !videoMicPlugin.isMicOn()) {
            return;
        }
        if (videoMicPlugin.getMicingStudentUid() != LiveContext.getInstance().getUid()) {
            return;
        }
        playStudentStream(videoMicPlugin.getMicingSessId());
        playerPresenter.setPushPaused(false);
        LOG.e("onFirstFrameCaptured", "startPublishStream");
        videoMicPlugin.onStreamFirstFrame(userStatusManager.getOwnUserInfo().streamId, playerPresenter.getStreamViews().get(userStatusManager.getOwnUserInfo().streamId));
    }

    /**
     * A null or empty session id is ignored. The update callback only logs the error number and
     * message for accepting the mic.
     */
    public void playStudentStream(String sessId) {
        if (PatchProxy.proxy(new Object[]{sessId}, this, changeQuickRedirect, false, 40517, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(sessId)) {
            return;
        }
        if (playerPresenter != null) {
            playerPresenter.setPushStream(sessId, true, new StreamUpdateCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStreamUpdate(int i, String str) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 40559, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PlayerLog.ArcLog.e("onStreamUpdate", "接受连麦，errNo: " + i + ", errMsg: " + str);
                }
            });
        }
    }

    @Override
    public void updateUserItem(UserStatusManager.UserItem user) {
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 40518, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            return;
        }
        updateOtherUserStatus(user);
    }

    @Override
    public void bindStreamView(String reason, LiveSignal traceSignal) {
        if (PatchProxy.proxy(new Object[]{reason, traceSignal}, this, changeQuickRedirect, false, 40519, new Class[]{String.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        setState(0);
        if (videoMicPlugin != null) {
            if (videoMicPlugin.isMicActive()) {
                videoMicPlugin.closeMic(reason);
            }
            videoMicPlugin.releaseMic();
            videoMicPlugin = null;
            SignalTraceCollector.traceNaConsumed(traceSignal);
        }
    }

    @Override // VideoMicListener
    public void onMicConfirmWithStream(MathVideoMicConfirmLcsBean lcsBean, String lcsString, LiveSignal traceSignal) {
        if (PatchProxy.proxy(new Object[]{lcsBean, lcsString, traceSignal}, this, changeQuickRedirect, false, 40520, new Class[]{MathVideoMicConfirmLcsBean.class, String.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLessonLiving()) {
            return;
        }
        initVideoMicPlugin();
        if (lcsBean.studentUid != LiveContext.getInstance().getUid() || videoMicPlugin == null) {
            return;
        }
        videoMicPlugin.startMicTimer();
    }

    @Override // VideoMicListener
    public void onMicCancelWithStream(MathVideoMicLcsBean lcsString, String stream, LiveSignal traceSignal) {
        if (PatchProxy.proxy(new Object[]{lcsString, stream, traceSignal}, this, changeQuickRedirect, false, 40521,
                new Class[]{MathVideoMicLcsBean.class, String.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        VideoMicListener.super.onMicCancelWithStream(lcsString, stream, traceSignal);
        if (!isLessonLiving()) {
            return;
        }
        initVideoMicPlugin();
        if (videoMicPlugin == null || lcsString == null || !lcsString.isRec) {
            return;
        }
        videoMicPlugin.recoverState();
    }

    @Override
    public void onMicRequestWithStream(MathVideoMicLcsBean lcsBean, String lcsString, LiveSignal traceSignal) {
        if (PatchProxy.proxy(new Object[]{lcsBean, lcsString, traceSignal}, this, changeQuickRedirect, false, 40522, new Class[]{MathVideoMicLcsBean.class, String.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLessonLiving()) {
            return;
        }
        initVideoMicPlugin();
        if (videoMicPlugin != null) {
            if (lcsBean != null) {
                InteractEventUtil.reportInteractAction(lcsBean.interactId + "", "video_link_mic", 1);
            }
            videoMicPlugin.showWaitingPickView(lcsBean, lcsString);
            if (lcsBean != null) {
                InteractEventUtil.reportInteract(lcsBean.interactId + "", "video_link_mic");
            }
            SignalTraceCollector.traceNaConsumed(traceSignal);
        }
        // Marks the service active once the lesson is living. bindStreamView resets it to 0.
        setState(1);
    }

    @Override
    public void onInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40523, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onInit();
        if (isActive()) {
            bindStreamView("force close", null);
        }
    }

    @Override
    public void onMicConfirm(MathVideoMicConfirmLcsBean lcsBean, LiveSignal traceSignal) {
        if (PatchProxy.proxy(new Object[]{lcsBean, traceSignal}, this, changeQuickRedirect, false, 40524, new Class[]{MathVideoMicConfirmLcsBean.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLessonLiving()) {
            return;
        }
        initVideoMicPlugin();
        if (videoMicPlugin != null) {
            videoMicPlugin.acceptMic(lcsBean);
            SignalTraceCollector.traceNaConsumed(traceSignal);
        }
        String selfLcsString = userStatusManager.getOwnUserInfo().streamId;
        if (TextUtils.equals(lcsBean.streamId, selfLcsString)) {
            showInteractBarTip(false, "自己上麦时极速模式暂不可用");
        }
    }

    private void showInteractBarTip(boolean enabled, String text) {
        // The boolean is boxed as a byte only for the patch guard. The control bar gets the real
        // value, and a missing control bar service is skipped.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0), text}, this, changeQuickRedirect, false, 40525, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ControlBarListener controlBarListener = ServiceLocator.getInstance().getService(ControlBarListener.class);
        if (controlBarListener != null) {
            controlBarListener.setSpeedModeEnabled(enabled, text);
        }
    }

    /**
     * On stage, only the flag and stream id are set. Off stage, viewType is set to the main-view
     * constant that matches the avatar's class. With no avatar or an unknown type, the obtained
     * state's viewType is left untouched.
     */
    private void updateLivingRoomMicState(boolean onStage, MathVideoMicLcsBean micUser) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(onStage ? (byte) 1 : (byte) 0), micUser}, this, changeQuickRedirect, false, 40526, new Class[]{Boolean.TYPE, MathVideoMicLcsBean.class}, Void.TYPE).isSupported) {
            return;
        }
        LivingRoomViewModel.MicStageState stageState = LivingRoomViewModel.MicStageState.obtain();
        stageState.onStage = onStage;
        stageState.streamId = micUser.streamId;
        if (!onStage) {
            BaseAvatarView avatarView = avatarManager.getUserAvatarView(micUser.studentUid);
            if (avatarView != null) {
                if (avatarView instanceof TeacherVideoAvatarView) {
                    stageState.viewType = TeacherVideoAvatarView.ViewType.MAIN_VIEW;
                } else if (avatarView instanceof HxLiveUserAvatarView) {
                    stageState.viewType = HxLiveUserAvatarView.ViewStatus.MAIN;
                } else if (avatarView instanceof MixStudentAvatarView) {
                    stageState.viewType = MixStudentAvatarView.ViewState.MAIN;
                }
            }
        }
        // Published through LiveData on the host activity's LivingRoomViewModel, so observers
        // there react to each stage change.
        LivingRoomViewModel.of((FragmentActivity) getHost().getActivity()).micStageState.setValue(stageState);
    }

    @Override
    public void onMicRequest(MathVideoMicLcsBean lcsBean, LiveSignal traceSignal) {
        if (PatchProxy.proxy(new Object[]{lcsBean, traceSignal}, this, changeQuickRedirect, false, 40527, new Class[]{MathVideoMicLcsBean.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLessonLiving()) {
            return;
        }
        initVideoMicPlugin();
        if (videoMicPlugin != null) {
            videoMicPlugin.showPickingResult(lcsBean);
            SignalTraceCollector.traceNaConsumed(traceSignal);
        }
    }

    @Override
    public void onMicCancel(MathVideoMicLcsBean lcsBean, LiveSignal traceSignal) {
        if (PatchProxy.proxy(new Object[]{lcsBean, traceSignal}, this, changeQuickRedirect, false, 40528, new Class[]{MathVideoMicLcsBean.class, LiveSignal.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!isLessonLiving()) {
            return;
        }
        initVideoMicPlugin();
        if (videoMicPlugin != null) {
            videoMicPlugin.showPickingOff(lcsBean);
            SignalTraceCollector.traceNaConsumed(traceSignal);
        }
    }

    /**
     * True while micListener is null, meaning no plugin has been built yet. After that it follows
     * liveStatus == 1. Example: with a plugin built and liveStatus 2, it logs a wrong course state
     * and returns false.
     */
    private boolean isLessonLiving() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40529, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        if (micListener == null || micListener.isLiving()) {
            return true;
        }
        LOG.e("parseMessage", "课程状态不对");
        return false;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40530, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40531, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        PreviewModeStudentVideoListener.previewMode = true;
        unregisterSignal(this.micLinkHelper);
        if (videoMicPlugin != null) {
            bindStreamView("页面销毁主动关闭", null);
        }
        if (playerPresenter != null) {
            playerPresenter.removeEventListener(listenerKey);
            videoPlayerListener = null;
        }
        if (userStatusManager != null) {
            userStatusManager.removeChangeListener(userStatusListener);
            userStatusListener = null;
        }
        permissionCallback = null;
        videoMicPlugin = null;
    }
}
