/*
 * Drives the student's own avatar tile in preview mode from video engine callbacks and adds a
 * camera permission flow. Each engine event calls super first. Most events then act only when the
 * own stream is shown, switching the avatar between no-video, main, fail, out and no-permission
 * states and attaching or removing the local surface. Camera permission is checked on init success
 * and on state restore. When it is granted, onCameraPermissionGranted ends in pushOwnerStream,
 * which publishes once cameraStatus is 1 and a surface exists. When it is denied, a click on the
 * avatar opens a dialog whose result goes to permissionCallback and to the room's shared
 * cameraPermissionResult.
 */
package com.dradenor.yike.mvp.common.videolistener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.permission.api.IPermissionCheckService;
import com.baidu.homework.router.service.PermissionCallback;
import com.syronix.player.core.mode.PlayerMode;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.MvpController;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * @desc 预览模式下学生视频事件监听器，除了普通的视频逻辑，还增加了摄像头权限申请交互
 */
public abstract class PreviewModeStudentVideoListener2 extends PreviewModeStudentVideoListener implements AvatarStateProvider {
    public PreviewModeStudentVideoListener2(Context context, MvpVideoPlayerPresenter presenter,
                                            UserStatusManager userStatusManager) {
        super(context, presenter, userStatusManager);
    }

    /**
     * Static and non-final, so the one tag is shared by every instance and subclass.
     */
    static String logTag = "PreviewModeStudentVideoListenerImpl";
    /**
     * Only read in release, where it is removed from userStatusManager if set.
     */
    private UserStatusManager.UserStatusChangeListener userStatusChangeListener;

    /**
     * Receives the result of the camera dialog opened from the avatar's camera click. Both
     * outcomes are posted to the room's shared cameraPermissionResult, so observers such as
     * AiConcernVideoListener see a grant and a denial alike. The result is posted through the
     * listener's own context, a FragmentActivity, so it also arrives safely after release.
     */
    protected PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionSuccess() {
            // LiveData.setValue must run on the main thread; the callback comes from the avatar
            // click dialog. Observers are notified before the avatar is updated.
            LivingRoomViewModel.get((FragmentActivity) context).cameraPermissionResult.setValue(true);
            onCameraPermissionGranted();
        }

        @Override
        public void onPermissionFail() {
            LivingRoomViewModel.get((FragmentActivity) context).cameraPermissionResult.setValue(false);
            ComponentLogger.debug("permissionResult class", "camera deny");
            if (PreviewModeStudentVideoListener2.this.avatarView != null) {
                PreviewModeStudentVideoListener2.this.avatarView.changeStatus(getNoPermissionState());
            }
        }

        @Override
        public void onHasAlwaysDeniedPermissionFail() {
            // A permanent denial takes the same path as a single denial, so it posts false and
            // shows the no-permission state.
            onPermissionFail();
        }
    };


    @Override
    public void onInitSuccess() {
        super.onInitSuccess();
        ComponentLogger.debug(logTag, "onInitSuccess");
        // Runs only after super has handled init, so permission is checked once the engine is
        // ready to preview.
        checkCameraPermission();
    }

    @Override
    public void onInitError(int errNo, String msg) {
        super.onInitError(errNo, msg);
        ComponentLogger.debug(logTag, "onInitError");
        if (isOwnStreamShown()) {
            avatarView.changeStatus(getNoVideoState());
        }
    }

    @Override
    public void onFirstFrameCaptured() {
        super.onFirstFrameCaptured();
        // Publishing is attempted only after the camera has produced a frame. pushOwnerStream
        // still needs cameraStatus 1 and an attached surface.
        pushOwnerStream();
    }

    @Override
    public void onCameraOpenError() {
        super.onCameraOpenError();
        if (!isOwnStreamShown()) {
            return;
        }
        ComponentLogger.debug(logTag, "onCameraOpenError");
        // Only below API 23 is the local preview stopped. On newer versions only the avatar state
        // changes. The surface is checked first so stopLocalPreview runs only when a preview was
        // attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (hasLocalSurfaceView() && isOwnStreamShown()) {
                presenter.stopLocalPreview();
            }
        }
        if (avatarView != null) {
            avatarView.changeStatus(getNoVideoState());
        }
    }

    @Override
    public void onCameraDisconnect() {
        super.onCameraDisconnect();
        if (!isOwnStreamShown()) {
            return;
        }
        ComponentLogger.debug(logTag, "onCameraDisconnect");
        if (avatarView != null) {
            avatarView.changeStatus(getNoVideoState());
        }
    }

    @Override
    public void onPublishFailed(String publisherId, int errNo) {
        super.onPublishFailed(publisherId, errNo);
        if (!isOwnStreamShown()) {
            return;
        }
        ComponentLogger.debug(logTag, "onPublishFailed msg:" + publisherId + "-------" + "errorNo:" + errNo);
        if (avatarView != null) {
            avatarView.changeStatus(getNoVideoState());
        }
    }

    @Override
    public void onFirstFrame(String streamId) {
        super.onFirstFrame(streamId);
        if (!isOwnStreamShown()) {
            return;
        }
        // The stream must belong to the user and must also match the stream id the avatar
        // currently shows. A first frame for another tile leaves this avatar unchanged.
        if (isOwnStream(streamId) && avatarView != null && getAvatarView().streamId.equals(streamId)) {
            ComponentLogger.debug(logTag, "onFirstFrame getMainType = " + getMainState());
            avatarView.changeStatus(getMainState());
        }
    }

    @Override
    public void onPlayFail(int errNo, String streamId) {
        super.onPlayFail(errNo, streamId);
        // Unlike most handlers there is no isOwnStreamShown guard. A play failure on the user's
        // own stream marks the avatar as failed if it shows that stream.
        if (isOwnStream(streamId)) {
            ComponentLogger.debug(logTag, "onPlayFail streamId:" + streamId);
            if (avatarView != null && getAvatarView().streamId.equals(streamId)) {
                avatarView.changeStatus(getFailState());
            }
        }
    }

    @Override
    public void onRoomConnectStateChange(int state) {
        super.onRoomConnectStateChange(state);
        if (!isOwnStreamShown()) {
            return;
        }

        ComponentLogger.debug(logTag, "onRoomConnectStateChange status:" + state);
        // Only connection state 2 tears down the preview, through the same path as logout but with
        // false. Other states are logged and ignored.
        if (state == 2) {
            stopCameraPreview(false);
        }
    }

    @Override
    public void onRemoteUserJoined(String streamId) {
        super.onRemoteUserJoined(streamId);
        if (isOwnStream(streamId) && avatarView != null && getAvatarView().streamId.equals(streamId)) {
            // Joining alone is not publishing, so the avatar shows no video until a first frame
            // arrives.
            avatarView.changeStatus(getNoVideoState());
        }
    }

    @Override
    public void onRemoteUserPublish(String streamId) {
        super.onRemoteUserPublish(streamId);
        handleRemoteStream(streamId);
    }

    @Override
    public void onRemoteUserUnpublish(String streamId) {
        super.onRemoteUserUnpublish(streamId);
        if (isOwnStream(streamId) && avatarView != null && getAvatarView().streamId.equals(streamId)) {
            avatarView.changeStatus(getNoVideoState());
        }
    }

    @Override
    public void onRemoteUserOffLine(String streamId) {
        super.onRemoteUserOffLine(streamId);

        if (isOwnStream(streamId) && avatarView != null && getAvatarView().streamId.equals(streamId)) {
            // Offline uses the out state rather than no-video, so the user is shown as having
            // left.
            avatarView.changeStatus(getOutState());
        }
    }

    @Override
    public void onRestoreStudentState() {
        super.onRestoreStudentState();
        // Order matters: refresh resets data and sets no-video first. The permission check can
        // then raise the avatar to main or no-permission, and the remote stream check runs last.
        refreshOwnUserStatus();
        checkCameraPermission();
        handleRemoteStream(userStatusManager.getOwnUserInfo().streamId);


    }


    @Override
    public void onLcsStateChanged(String userId, int catcDownState) {
        super.onLcsStateChanged(userId, catcDownState);
        if (isOwnStream(userId) && avatarView != null) {
            getAvatarView().streamId.equals(userId);
        }
    }


    @Override
    public void resetView() {
        super.resetView();
        if (!isOwnStreamShown()) {
            return;
        }
        IPermissionCheckService permissionCheckService = ServiceRouter.getService(IPermissionCheckService.class);
        // Runs only when camera permission is held. Without permission, or when the service lookup
        // returns null, the avatar keeps its current state, for example no-permission.
        if (permissionCheckService != null && permissionCheckService.hasPermission(Manifest.permission.CAMERA)) {
            if (avatarView != null) {
                avatarView.changeStatus(getNoVideoState());
            }
            if (hasLocalSurfaceView()) {
                // hasLocalSurfaceView is true only when avatarView is non-null, so this call
                // cannot hit a null avatar.
                avatarView.removeSurfaceView();
            }
        }
    }

    @Override
    public void onLogout(boolean isErrorAction) {
        super.onLogout(isErrorAction);
        // Logout passes true, while room state 2 passes false. The body below handles both the
        // same way.
        stopCameraPreview(true);
    }

    //主动断开，错误退出，都需要回收view
    public void stopCameraPreview(boolean isErrorAction) {
        if (!isOwnStreamShown()) {
            return;
        }
        if (avatarView != null) {
            avatarView.changeStatus(getNoVideoState());
        }
        if (hasLocalSurfaceView()) {
            getAvatarView().removeSurfaceView();
        }
    }

    public void checkCameraPermission() {
        // A missing IPermissionCheckService below leaves the avatar untouched, with neither the
        // granted nor the denied branch run.
        if (!isOwnStreamShown()) {
            return;
        }
        Context context = this.context;
        IPermissionCheckService permissionCheckService = ServiceRouter.getService(IPermissionCheckService.class);
        if (permissionCheckService != null) {
            if (permissionCheckService.hasPermission(Manifest.permission.CAMERA)) {
                onCameraPermissionGranted();
            } else {
                ComponentLogger.debug("permissionResult class", "camera deny");
                if (avatarView != null) {
                    // Reached only with a non-null avatar, which setCameraClickAction needs
                    // because it uses avatarView without a check.
                    setCameraClickAction();
                }
            }
        }
    }

    public void setCameraClickAction() {
        avatarView.changeStatus(getNoPermissionState());
        // Only HxLiveUserAvatarView gets a click handler. Other avatar types show no-permission
        // but offer no way to request the camera.
        if (avatarView instanceof HxLiveUserAvatarView) {
            ((HxLiveUserAvatarView) avatarView).setCameraClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionRequester requester = new PermissionRequester((Activity) v.getContext());
                    // The callback field is read at click time, so after release nulls it a click
                    // passes null to the requester.
                    requester.applyCameraPermissionWithDialog((Activity) v.getContext(), permissionCallback);
                }
            });
        }
    }

    public void onCameraPermissionGranted() {
        ComponentLogger.debug("permissionResult class", "camera allow");
        if (isOwnStreamShown() && (presenter != null)) {
            // isPreviewEnabled returns false in this class, so here only the log branch runs. A
            // subclass that returns true swaps in the presenter's local surface, or falls back to
            // no-video when there is none.
            if (avatarView != null && isPreviewEnabled()) {
                avatarView.removeSurfaceView();
                SurfaceView mSurfaceView = presenter.getLocalSurfaceView();
                if (mSurfaceView != null) {
                    avatarView.addSurfaceView(mSurfaceView);
                } else {
                    avatarView.changeStatus(getNoVideoState());
                }
            } else {
                ComponentLogger.debug("permissionResult", "startPreview");
            }
            // Called even when no surface was attached. pushOwnerStream then only sets the main
            // state and skips publishing until avatarView.surfaceView exists.
            pushOwnerStream();
        }
    }

    public void handleRemoteStream(String streamId) {
        isOwnStream(streamId);
    }

    public void pushOwnerStream() {
        if (isOwnStreamShown()) {
            ComponentLogger.debug("pushOwnerStream", "当前camera状态：" + presenter.cameraStatus);
            // The avatar switches to the main state whenever cameraStatus is 1, but publishing also
            // needs a surface. Audio starts open when the own audioStatus is 1 or isAudioForceOpen
            // is set.
            if (presenter.cameraStatus == 1 && avatarView != null) {
                avatarView.changeStatus(getMainState());
                ComponentLogger.debug("pushOwnerStream", "当前surfaceView状态：" + avatarView.surfaceView);
                if (avatarView.surfaceView != null) {
                    // For example, with audioStatus 0 and isAudioForceOpen false, publishing
                    // starts with audio closed. With either condition true it starts with audio
                    // open.
                    presenter.startPublish(getPlayerMode(), (userStatusManager.getOwnUserInfo().audioStatus == 1) || MvpController.isAudioForceOpen, false);
                }

            }
        }
    }

    /**
     * Hook read by pushOwnerStream. Subclasses can override it to publish in a mode other than
     * RTC_MEETING.
     */
    public PlayerMode getPlayerMode() {
        return PlayerMode.RTC_MEETING;
    }

    public void refreshOwnUserStatus() {
        if (!isOwnStreamShown()) {
            return;
        }
        UserStatusManager.UserItem ownUserItem = userStatusManager.getOwnUserInfo();
        if (avatarView != null) {
            avatarView.setData(ownUserItem);
            avatarView.changeStatus(getNoVideoState());
            // The label image is looked up from the user's labelId, so it follows whatever label
            // the status manager holds at refresh time.
            avatarView.showTitle(ownUserItem, userStatusManager.getLabelUrl(ownUserItem.labelId));
        }
    }

    public boolean hasLocalSurfaceView() {
        // Requires the HxLiveUserAvatarView type as well as a surface. Other avatar types always
        // report false, so stop and reset leave their surfaces in place.
        return getAvatarView() != null && (avatarView instanceof HxLiveUserAvatarView) && getAvatarView().surfaceView != null;
    }

    @Override
    public void release() {
        super.release();
        if (userStatusManager != null && userStatusChangeListener != null) {
            userStatusManager.removeChangeListener(userStatusChangeListener);
            userStatusChangeListener = null;
            // userStatusManager is cleared only when a change listener was registered. Otherwise
            // it stays set after release.
            userStatusManager = null;
        }
        super.release();
        // Cleared after super.release, so later dialog clicks pass a null callback.
        permissionCallback = null;
    }

    @Override
    public boolean isPreviewEnabled() {
        return false;
    }
}
