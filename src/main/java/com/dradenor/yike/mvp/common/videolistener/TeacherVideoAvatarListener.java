/*
 * Drives the local user's own camera tile: it starts the camera preview and publishing, and reacts
 * to shared room LiveData flags, permission results, player and room callbacks, and answer-result
 * events. The constructor subscribes observers on the shared view models and on the user-status
 * manager, and release unsubscribes them. Start-up goes through checkPermissionAndStart. Depending
 * on meeting mode, granted permissions, fast mode and the cameraPending flag, it chooses
 * audio-only, a pending-camera path, openCamera, or a no-permission tile. openCamera attaches the
 * local SurfaceView, and startPublishStream starts the meeting, either right away when the
 * presenter's camera status is 1 or from onFirstFrameCaptured. The flags hasPreview, audioOnly and
 * mainViewShown persist between these calls and change which branch later callbacks take.
 */
package com.dradenor.yike.mvp.common.videolistener;

import static com.dradenor.yike.mvp.view.TeacherVideoAvatarView.ViewType.DEFAULT_VIEW;
import static com.dradenor.yike.mvp.view.TeacherVideoAvatarView.ViewType.ERROR_VIEW;
import static com.dradenor.yike.mvp.view.TeacherVideoAvatarView.ViewType.LOADING_VIEW;
import static com.dradenor.yike.mvp.view.TeacherVideoAvatarView.ViewType.MAIN_VIEW;
import static com.dradenor.yike.mvp.view.TeacherVideoAvatarView.ViewType.MEETING_NO_PERMISSION_VIEW;
import static com.dradenor.yike.mvp.view.TeacherVideoAvatarView.ViewType.NO_PERMISSION_VIEW;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.router.service.PermissionCallback;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.R;
import com.dradenor.yike.mvp.chatbook.ChatShutViewModel;
import com.dradenor.yike.mvp.common.device.DevicePerformanceGate;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.animation.Expandable;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.personalspeech.PersonalSpeechController;
import com.dradenor.yike.mvp.schoolspeak.SchoolSpeakController;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.LottieAnimationType;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * 老师视频
 */
public abstract class TeacherVideoAvatarListener extends PreviewModeStudentVideoListener<TeacherVideoAvatarView> {

    /**
     * Passed to startPublishStream as its isMeeting argument. It is set from meeting mode in the
     * constructor and in openCamera, and startPreviewWithRadius forces it to true.
     */
    private boolean hasPreview;
    /**
     * Set by enableAudioOnly and not cleared in this class; once it is true, onFirstFrameCaptured
     * no longer publishes.
     */
    private boolean audioOnly;
    /**
     * Set to true at the end of openCamera, once the preview path has run with a presenter.
     */
    private boolean previewStarted;
    /**
     * Limits showOwnStream to one call in the cameraPending branch of checkPermissionAndStart;
     * openCamera also sets it to true.
     */
    private boolean mainViewShown;
    /**
     * Public flag that checkPermissionAndStart reads and clears in meeting mode. While it is set,
     * that branch calls setCameraEnabled(false) and reportPublish(false, 1) instead of opening the
     * camera.
     */
    public boolean cameraPending;
    private long userId;
    private long liveId;
    /**
     * Given to PermissionRequester when the no-permission tile is tapped. It only writes the
     * result into the shared permissionGranted LiveData, so the follow-up work happens in
     * permissionObserver.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionSuccess() {
            // The context must be a FragmentActivity, or this cast throws.
            LivingRoomViewModel.getInstance((FragmentActivity) context).permissionGranted.setValue(true);
            // In meeting mode the microphone cover tip is also removed at once, without waiting
            // for the observer.
            if (isMeetingMode() && avatarView != null) {
                avatarView.removeCoverMicTipView();
            }
        }

        @Override
        public void onPermissionFail() {
            LogUtil.logError("permissionResult class", "camera deny");
            LivingRoomViewModel.getInstance((FragmentActivity) context).permissionGranted.setValue(false);
        }

        // A permanent denial is handled the same way as an ordinary denial.
        @Override
        public void onHasAlwaysDeniedPermissionFail() {
            onPermissionFail();
        }
    };
    /**
     * Registered with userStatusManager in the constructor and removed in release.
     */
    private InteractResultListener interactResultListener;
    /**
     * Follows closeCamera. The presenter learns the new closed state first, then true tears down
     * capture and the tile, and false runs the permission check again from the start.
     */
    private Observer<Boolean> cameraStateObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (presenter != null) {
                presenter.setCameraClosed(aBoolean);
            }
            if (aBoolean) {
                TeacherVideoAvatarListener.this.resetAndRelease();
            } else {
                TeacherVideoAvatarListener.this.checkPermissionAndStart();
            }
        }
    };
    /**
     * Follows permissionGranted. On a grant it opens the camera, except when school speak is
     * showing without camera permission or personal speech is on stage. On a denial it shows the
     * no-permission tile.
     */
    private Observer<Boolean> permissionObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isGrant) {
            if (isGrant) {
                if (!((isSchoolSpeakOn() && !PermissionCheckUtil.hasCameraPermission((Activity) TeacherVideoAvatarListener.this.context)) //若需权限弹窗，则开启逻辑在PrimarySchoolSpeakPresent的相机回调触发
                        || isPersonalSpeechOn()
                )) {
                    TeacherVideoAvatarListener.this.openCamera();
                } else {
                    LogUtil.logError("", "则开启逻辑在PrimarySchoolSpeakPresent的相机回调触发");
                }
            } else {
                TeacherVideoAvatarListener.this.avatarView.changeStatus(NO_PERMISSION_VIEW);
            }
        }
    };
    /**
     * Follows refreshPrimary. Only true in meeting mode re-runs the permission check; false and
     * non-meeting mode are ignored.
     */
    private Observer<Boolean> cameraPrimaryObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (aBoolean == true && isMeetingMode()) {
                checkPermissionAndStart();
            }
        }
    };
    /**
     * Follows sendEnabled as a one-shot trigger. On true it writes false back straight away, and
     * the resulting false dispatch fails the true check, so showSurfaceView runs once per trigger.
     */
    private Observer<Boolean> chatShutObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            LogUtil.logError("tag5", "cameraPrimary viewmodel 发生改变 aBoolean= " + aBoolean);
            if (aBoolean != null && aBoolean == true) {
                ChatShutViewModel.getInstance((FragmentActivity) context).getSendEnabled().setValue(false);
                showSurfaceView();
            }
        }
    };

    /**
     * Follows closeEnabled as the same kind of one-shot trigger. It resets the flag, stops
     * capture, calls startPublish, then shows the default view and hides the surface layout.
     */
    private Observer<Boolean> fastIconObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            LogUtil.logError("tag5", "fastIconPrimary viewmodel 发生改变 aBoolean= " + aBoolean);
            if (aBoolean != null && aBoolean == true) {
                ChatShutViewModel.getInstance((FragmentActivity) context).getCloseEnabled().setValue(false);
                presenter.stopCapture();
                presenter.startPublish();
                ((TeacherVideoAvatarView) avatarView).defaultView.setVisibility(View.VISIBLE);
                ((TeacherVideoAvatarView) avatarView).mSurfaceLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The context must be a LiveBaseActivity that is also a LifecycleOwner, so each observer lives
     * only as long as that activity. liveId and userId are assigned before the observers are
     * added: LiveData sends an existing value to a new observer once the owner is active, and
     * those observers call isMeetingMode, which reads both ids.
     */
    public TeacherVideoAvatarListener(Context context, MvpVideoPlayerPresenter presenter, UserStatusManager userStatusManager, long liveId, long userId) {
        super(context, presenter, userStatusManager);
        this.userId = userId;
        this.liveId = liveId;
        LiveBaseActivity liveBaseActivity = (LiveBaseActivity) context;
        LivingRoomViewModel.getInstance(liveBaseActivity).closeCamera.observe(liveBaseActivity, cameraStateObserver);
        LivingRoomViewModel.getInstance(liveBaseActivity).permissionGranted.observe((LifecycleOwner) context, permissionObserver);
        LivingRoomViewModel.getInstance(liveBaseActivity).refreshPrimary.observe((LifecycleOwner) context, cameraPrimaryObserver);
        ChatShutViewModel.getInstance(liveBaseActivity).getSendEnabled().observe((LifecycleOwner) context, chatShutObserver);
        ChatShutViewModel.getInstance(liveBaseActivity).getCloseEnabled().observe((LifecycleOwner) context, fastIconObserver);
        interactResultListener = new InteractResultListener();
        userStatusManager.addInteractResultListener(interactResultListener);
        hasPreview = isMeetingMode();

    }

    /**
     * A successful initialisation is one of the triggers for the permission check and camera
     * start.
     */
    @Override
    public void onInitSuccess() {
        super.onInitSuccess();
        LogUtil.logError(TAG, "onInitSuccess");
        checkPermissionAndStart();
    }

    /**
     * Does nothing beyond the superclass when the own stream is not shown. Otherwise it resets the
     * tile to the default view with the user's info and detaches the surface.
     */
    @Override
    public void resetView() {
        super.resetView();
        if (!isOwnStreamShown()) {
            return;
        }
        if (avatarView != null) {
            avatarView.changeStatus(DEFAULT_VIEW);
            avatarView.updateOwnDefaultView(userStatusManager.getOwnUserInfo());
            avatarView.removeSurfaceView();
        }
    }

    /**
     * An initialisation error only returns the tile to the default view; no retry is started here.
     */
    @Override
    public void onInitError(int code, String reason) {
        super.onInitError(code, reason);
        LogUtil.logError(TAG, "onInitError");
        avatarView.changeStatus(DEFAULT_VIEW);
    }

    /**
     * Publishes only when school speak, audio-only mode and personal speech are all off; in those
     * cases publishing is left to other code.
     */
    @Override
    public void onFirstFrameCaptured() {
        super.onFirstFrameCaptured();
        if (isSchoolSpeakOn() || audioOnly || isPersonalSpeechOn()
        ) {
            LogUtil.logError(TAG, "别的地方去推流");
        } else {
            startPublishStream(hasPreview);
        }
    }

    @Override
    public void onCameraOpenError() {
        super.onCameraOpenError();
        LogUtil.logError(TAG, "onCameraOpenError");
        // Below API 23 a camera open error stops capture and shows the no-permission tile. On API
        // 23 and above it only shows the default tile and leaves capture as it is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            presenter.stopCapture();
            avatarView.changeStatus(NO_PERMISSION_VIEW);
        } else {
            avatarView.changeStatus(DEFAULT_VIEW);
        }
    }

    @Override
    public void onCameraDisconnect() {
        super.onCameraDisconnect();
        LogUtil.logError(TAG, "onCameraDisconnect");
        avatarView.changeStatus(DEFAULT_VIEW);
    }

    /**
     * In meeting mode, the first frame switches audio routing using the user's rtpId and the
     * teacher's streamId.
     */
    @Override
    public void onFirstFrame(String streamId) {
        super.onFirstFrame(streamId);
        if (isMeetingMode()) {
            presenter.switchAudioRid(userStatusManager.getOwnUserInfo().rtpId, userStatusManager.getTeacherInfo().streamId);
        }
    }

    /**
     * Only playback failures of this user's own stream mark the tile as an error; other streams
     * are handled only by the superclass.
     */
    @Override
    public void onPlayFail(int code, String streamId) {
        super.onPlayFail(code, streamId);
        if (isOwnStream(streamId)) {
            LogUtil.logError(TAG, "onPlayFail streamId:" + streamId);
            if (avatarView != null) {
                avatarView.changeStatus(ERROR_VIEW);
            }
        }
    }

    /**
     * Only status 2 refreshes the tile, and then to the loading view rather than the default view.
     */
    @Override
    public void onRoomConnectStateChange(int status) {
        super.onRoomConnectStateChange(status);
        LogUtil.logError(TAG, "onRoomConnectStateChange status:" + status);
        if (status == 2) {
            refreshCameraView(false);
        }
    }

    /**
     * When this user's own stream joins, the tile goes back to the default view until video
     * arrives.
     */
    @Override
    public void onRemoteUserJoined(String streamId) {
        super.onRemoteUserJoined(streamId);
        if (isOwnStream(streamId) && avatarView != null) {
            avatarView.changeStatus(DEFAULT_VIEW);
        }
    }

    /**
     * Only delegates; publishing by a remote user does not change this tile.
     */
    @Override
    public void onRemoteUserPublish(String streamId) {
        super.onRemoteUserPublish(streamId);
    }

    /**
     * An unpublish of the own stream resets the tile to the default view.
     */
    @Override
    public void onRemoteUserUnpublish(String streamId) {
        super.onRemoteUserUnpublish(streamId);
        if (isOwnStream(streamId) && avatarView != null) {
            avatarView.changeStatus(DEFAULT_VIEW);
        }
    }

    /**
     * The own stream going offline is handled the same way as an unpublish.
     */
    @Override
    public void onRemoteUserOffLine(String streamId) {
        super.onRemoteUserOffLine(streamId);
        if (isOwnStream(streamId) && avatarView != null) {
            avatarView.changeStatus(DEFAULT_VIEW);
        }
    }

    /**
     * While personal speech is on stage, nothing here touches the stream. During school speak only
     * the surface is reattached, without a permission check. Otherwise the full permission check
     * and start runs.
     */
    @Override
    public void onRestoreStudentState() {
        super.onRestoreStudentState();
        if (isPersonalSpeechOn()) {
            LogUtil.logError(TAG, "个性化视频上台中，这里不处理流");
            return;
        }
        if (isSchoolSpeakOn()) {
            showSurfaceView();
        } else {
            checkPermissionAndStart();
        }
    }

    /**
     * For the own stream, the tile is reset, the stream id becomes the publish id, and default
     * pulling of that stream starts with an empty second argument.
     */
    @Override
    public void onLcsStateChanged(String stream, int state) {
        super.onLcsStateChanged(stream, state);
        if (isOwnStream(stream)) {
            LogUtil.logError(TAG, "onLcsStateChanged streamId:" + stream);
            avatarView.changeStatus(DEFAULT_VIEW);
            presenter.setPublishStreamId(stream);
            presenter.startPullDefault(stream, "");
        }

    }

    /**
     * After logout the tile is refreshed to the default view instead of the loading view.
     */
    @Override
    public void onLogout(boolean isFromLcs) {
        super.onLogout(isFromLcs);
        LogUtil.logError(TAG, "onLogout isFromLcs:" + isFromLcs);
        refreshCameraView(true);
    }

    /**
     * 授权判断准备过程
     */
    public void checkPermissionAndStart() {
        // In meeting mode both camera and record-audio permission are needed to start video.
        // Example: both granted, fast mode off, cameraPending true: the camera is disabled, the
        // publish is reported, the flag is cleared, the tile switches to the main view, and
        // showOwnStream runs only if mainViewShown was still false.
        if (isMeetingMode()) {
            IPermissionCheckService checkService = ServiceRouter.getService(IPermissionCheckService.class);
            // If no permission service is registered, no branch runs and the tile stays as it is.
            if (checkService != null) {
                if (checkService.hasPermission("android.permission.CAMERA")
                        && checkService.hasPermission("android.permission.RECORD_AUDIO")) {
                    if (LivingRoomViewModel.isFastMode(context)) {
                        enableAudioOnly();
                    } else if (cameraPending){
                        presenter.setCameraEnabled(false);
                        presenter.reportPublish(false, 1);
                        cameraPending = false;
                        if (avatarView != null) {
                            avatarView.changeStatus(MAIN_VIEW);
                            if (!mainViewShown) {
                                showOwnStream();
                                mainViewShown = true;
                            }
                        }
                    } else {
                        openCamera();
                    }
                    // Runs after whichever of the three branches above was taken, marking the
                    // primary microphone active with the presenter's high-definition flag.
                    avatarView.setPrimaryMicState(true, presenter.isHighDefinition());
                    avatarView.removeCoverMicTipView();
                } else {
                    // Without camera permission, a granted microphone still starts audio-only
                    // mode. In both cases tapping the tile starts a camera permission request.
                    if (checkService.hasPermission("android.permission.RECORD_AUDIO")) {
                        enableAudioOnly();
                    }
                    LogUtil.logError("permissionResult class", "camera deny");
                    avatarView.setCameraClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PermissionRequester((Activity) context).applyCameraPermission((Activity) context, permissionCallback);
                        }
                    });
                    avatarView.changeStatus(MEETING_NO_PERMISSION_VIEW);
                }
            }
        } else {
            // Outside meeting mode, fast mode returns early unless a fast-mode DTO with a non-zero
            // preview exists. Because getFastmodeOwnStream returns null in this class, fast mode
            // always returns here unless a subclass overrides it.
            StyleConfigDTO.FastmodeOwnStreamDTO fastmodeOwnStreamDTO = getFastmodeOwnStream();

            if (LivingRoomViewModel.isFastMode(context) && ( fastmodeOwnStreamDTO==null || fastmodeOwnStreamDTO.preview == 0)) {
                return;
            }
            IPermissionCheckService checkService = ServiceRouter.getService(IPermissionCheckService.class);
            if (checkService != null) {
                if (checkService.hasPermission("android.permission.CAMERA")) {
                    openCamera();
                } else {
                    LogUtil.logError("permissionResult class", "camera deny");
                    avatarView.setCameraClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new PermissionRequester((Activity) context).applyCameraPermission((Activity) context, permissionCallback);
                        }
                    });
                    avatarView.changeStatus(NO_PERMISSION_VIEW);
                }
            }
        }
    }

    /**
     * Meeting mode is a per-live, per-user switch that counts as on only when its value is 1.
     */
    private boolean isMeetingMode() {
        return ClassSwitchHelper.getSwitchValue(liveId, userId, SwitchKey.MEETING_MODE) == 1;
    }

    /**
     * Does nothing when the own stream is not shown. With camera permission it detaches the
     * surface and shows either the default or the loading view. The low-end device check runs
     * last, so on such devices the default view wins whatever the permission.
     */
    public void refreshCameraView(boolean showDefaultView) {
        if (!isOwnStreamShown()) {
            return;
        }
        IPermissionCheckService checkService = ServiceRouter.getService(IPermissionCheckService.class);
        if (checkService != null && checkService.hasPermission("android.permission.CAMERA")) {
            avatarView.removeSurfaceView();
            if (showDefaultView) {
                avatarView.changeStatus(DEFAULT_VIEW);
            } else {
                avatarView.changeStatus(LOADING_VIEW);
            }
        }
        if (DevicePerformanceGate.isLowEndDevice((FragmentActivity) context, userId)) {
            avatarView.changeStatus(DEFAULT_VIEW);
        }
    }

    /**
     * 授权后打开相机
     */
    public void openCamera() {

        // The same fast-mode gate as in checkPermissionAndStart, so a direct call from
        // permissionObserver is filtered as well.
        StyleConfigDTO.FastmodeOwnStreamDTO fastmodeOwnStreamDTO = getFastmodeOwnStream();
        if (LivingRoomViewModel.isFastMode(context) && ( fastmodeOwnStreamDTO==null || fastmodeOwnStreamDTO.preview == 0)) {
            return;
        }
        LogUtil.logError("permissionResult class", "camera allow");
        if (presenter != null) {
            // Recomputed here so that a later startPublishStream receives the current meeting
            // mode.
            hasPreview = isMeetingMode();
            // If the tile is already in the main view, the own stream is only reattached.
            // Otherwise the surface is added and hidden, unless the Expandable service reports
            // expanded or the surface is tagged as attached to a decoder view. A missing tag or a
            // false tag hides it.
            if (avatarView.currentType == MAIN_VIEW) {
                showOwnStream();
            } else {
                LogUtil.logError("permissionResult", "startPreview");
                final SurfaceView os = presenter.getLocalView();
                avatarView.addSurfaceView(os);
                if (os != null) {
                    if (ComponentServices.ServiceLocator.getInstance().getService(Expandable.class).isExpanded()) {
                        os.setVisibility(View.VISIBLE);
                    } else {
                        Boolean attach = (Boolean) os.getTag(R.id.mvp_attach_decoder_view);
                        if (attach == null || !attach) {
                            os.setVisibility(View.GONE);
                        }
                    }
                }
            }
            mainViewShown = true;
            // Publishing starts here only when the presenter's camera status is 1; otherwise
            // openCamera does not publish.
            if (presenter.cameraStatus == 1) {
                startPublishStream(hasPreview);
            }
            previewStarted = true;
        }
    }

    /**
     * Attaches the local preview with rounded corners, marks that a preview exists, and removes
     * any earlier surface first. Example: radius 12 on a 200x150 view clips to a round rect from
     * (0,0) to (200,150) with 12-pixel corners. The outline reads the view's size on each call, so
     * it follows resizes. Clipping is applied only on API 21 and above.
     */
    public void startPreviewWithRadius(final float radius) {
        if (presenter != null) {
            this.hasPreview = true;
            LogUtil.logError("permissionResult", "startPreview");
            avatarView.removeSurfaceView();
            final SurfaceView os = presenter.getLocalView();
            if (os != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                os.setClipToOutline(true);
                os.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    }
                });
            }
            avatarView.addSurfaceViewNoRadius(os);
            if (os != null) {
                os.setVisibility(View.VISIBLE);
            } else {
                LogUtil.logError("startStreamOptionByInteraction", "surfaceView = null");
            }
        }
    }

    /**
     * With no local surface, the tile falls back to the default view instead of attaching null.
     */
    private void showOwnStream() {
        LogUtil.logError("pushOwnStream", "addSurfaceView");
        SurfaceView os = presenter.getLocalView();
        if (os == null) {
            avatarView.changeStatus(DEFAULT_VIEW);
            return;
        } else {
            avatarView.addSurfaceView(os);
        }
    }

    /**
     * The tile switches to the main view before the fast-mode check, so it does so even when
     * nothing is started. In fast mode, a DTO with video 0 and audio 0 returns early. Example:
     * video 0 and audio 1 starts the meeting and then calls only setCameraEnabled(true).
     */
    public void startPublishStream(boolean isMeeting) {
        LogUtil.logError(TAG, "startPublishStream startPublish ");
        avatarView.changeStatus(MAIN_VIEW);
        StyleConfigDTO.FastmodeOwnStreamDTO fastmodeOwnStreamDTO = getFastmodeOwnStream();
        if (LivingRoomViewModel.isFastMode(context) && fastmodeOwnStreamDTO!=null&&fastmodeOwnStreamDTO.video == 0 && fastmodeOwnStreamDTO.audio == 0) {
            return;
        }
        presenter.startMeeting(isMeeting);
            // Every start of a meeting sets the lesson-active flag.
            MvpController.isLessonActive = true;
        if (fastmodeOwnStreamDTO!=null && LivingRoomViewModel.isFastMode(context)) {
            if (fastmodeOwnStreamDTO.video == 0) {
                presenter.setCameraEnabled(true);
            }
            if (fastmodeOwnStreamDTO.audio == 0) {
                presenter.setSpeakerEnabled(true);
            }
        }
    }

    /**
     * Sets the audio-only flag and starts the meeting with true and setCameraEnabled(true);
     * without a presenter nothing changes, not even the flag.
     */
    private void enableAudioOnly() {
        if (presenter != null) {
            this.audioOnly = true;
            presenter.startMeeting(true);
            presenter.setCameraEnabled(true);
        }
    }

    /**
     * Stops capture and calls startPublish on the presenter. It then resets the tile to the
     * default view with the user's info before the click listener is cleared, the surface is
     * detached and the view is released.
     */
    public void resetAndRelease() {
        if (presenter != null) {
            presenter.stopCapture();
            presenter.startPublish();
        }
        if (avatarView != null) {
            avatarView.changeStatus(DEFAULT_VIEW);
            avatarView.updateOwnDefaultView(userStatusManager.getOwnUserInfo());
        }
        if (avatarView != null) {
            avatarView.setCameraClickListener(null);
            avatarView.removeSurfaceView();
            avatarView.release();
        }
    }

    /**
     * School speak counts as on only when its controller is registered, showing and not suspended.
     */
    private boolean isSchoolSpeakOn() {
        SchoolSpeakController schoolSpeakController = ComponentServices.ServiceLocator.getInstance().getService(SchoolSpeakController.class);
        if (schoolSpeakController != null && schoolSpeakController.isShowing()
                && !schoolSpeakController.isSuspended()) {
            return true;
        }

        return false;
    }

    /**
     * Shows the surface layout and hides the default view. The surface itself is made visible only
     * while the Expandable service reports expanded; otherwise its current visibility is kept.
     */
    public void showSurfaceView() {

        if (presenter != null) {
            SurfaceView os = presenter.getLocalView();
            avatarView.addSurfaceView(os);
            ((TeacherVideoAvatarView) avatarView).defaultView.setVisibility(View.GONE);
            ((TeacherVideoAvatarView) avatarView).mSurfaceLayout.setVisibility(View.VISIBLE);
            if (os != null && ComponentServices.ServiceLocator.getInstance().getService(Expandable.class).isExpanded()) {
                os.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks the registered PersonalSpeechController whether personal speech is on stage.
     */
    private boolean isPersonalSpeechOn() {
        return ComponentServices.ServiceLocator.getInstance().getService(PersonalSpeechController.class).isOnStage();
    }

    /**
     * Its private constructor means only the enclosing listener creates it. Only the finish
     * animation checks that the uid matches the tile's uid; the other result types animate
     * whatever the uid.
     */
    public class InteractResultListener implements UserStatusManager.IUserInteractResultListener {
        private InteractResultListener() {
        }

        @Override
        public void notifyUserInteractResult(final long uid, final LottieAnimationType type, final boolean isAutoQuit) {
            ComponentLogger.debug(TAG, "LottieAnimationType 执行作答动画 [自己的作答] uid:" + uid + "----Type:" + type.name() + "----isAutoQuit:" + isAutoQuit);
            switch (type) {
                case RESULT_FINISH_VIEW:
                    TeacherVideoAvatarView teacherVideoAvatarView = (TeacherVideoAvatarView) avatarView;
                    if (teacherVideoAvatarView.uid == uid) {
                        avatarView.showAnswerFinishAnimator();
                    }
                    break;

                case RESULT_NO_FINISH_VIEW:
                    avatarView.showAnswerNoFinishAnimator(isAutoQuit);
                    break;

                case RESULT_EXIT_ANIMATOR:
                    avatarView.showQuitAnswerAnimator();
                    break;

                case RESULT_RESET_VIEW:
                    avatarView.resetAnswerAnimatorStatus();
                    break;
            }
        }
    }

    /**
     * The observers are removed by hand only while the activity is not finished. In the other case
     * they remain registered with the lifecycle, and LiveData drops them when the owner is
     * destroyed. The interaction listener is removed in both cases.
     */
    @Override
    public void release() {
        super.release();
        if (!ActivityUtils.isActivityFinished(context)) {
            LivingRoomViewModel.getInstance((FragmentActivity) context).closeCamera.removeObserver(cameraStateObserver);
            cameraStateObserver = null;
            LivingRoomViewModel.getInstance((FragmentActivity) context).permissionGranted.removeObserver(permissionObserver);
            permissionObserver = null;
            LivingRoomViewModel.getInstance((FragmentActivity) context).refreshPrimary.removeObserver(cameraPrimaryObserver);
            cameraPrimaryObserver = null;
            ChatShutViewModel.getInstance((FragmentActivity) context).getSendEnabled().removeObserver(chatShutObserver);
            chatShutObserver = null;
            ChatShutViewModel.getInstance((FragmentActivity) context).getCloseEnabled().removeObserver(fastIconObserver);
            fastIconObserver = null;

        }
        permissionCallback = null;
        if (userStatusManager != null) {
            userStatusManager.removeInteractResultListener(interactResultListener);
        }
    }

    /**
     * Returns null in this class. With null, the fast-mode gates in checkPermissionAndStart and
     * openCamera return early, and the fast-mode adjustments in startPublishStream are skipped.
     * Subclasses can override it to supply a DTO.
     */
    public StyleConfigDTO.FastmodeOwnStreamDTO getFastmodeOwnStream() {
        return null;
    }
}
