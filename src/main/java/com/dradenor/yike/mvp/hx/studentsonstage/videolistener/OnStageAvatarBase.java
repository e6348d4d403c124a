/*
 * Base for on-stage student video listeners. It puts each remote student's pulled video surface
 * into that student's avatar view and sets that stream's mute flags. handleRemoteStream picks one
 * of two paths. In fast mode it goes through requestSurfaceForUser, which pulls with a callback
 * and sets up the view once the surface exists. Otherwise it pulls synchronously and sets up the
 * view at once. Subclasses supply the local uid and whether this student is on stage; the on-stage
 * flag also decides whether publishing silences the speaker.
 */
package com.dradenor.yike.mvp.hx.studentsonstage.videolistener;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.callback.SurfaceCallback;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.hx.monitors.GroupStudentVideoListener;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public abstract class OnStageAvatarBase extends GroupStudentVideoListener {
    /**
     * Each method's PatchProxy.proxy check reads this field; when the check reports isSupported,
     * the method returns before its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compared with an avatar's userItem.uid, so that the local user's own stream is always left
     * unmuted for type 1.
     */
    public abstract long getLocalUid();

    /** Whether this student is the one on stage. */
    public abstract boolean isSelfOnStage();

    /** The avatars are reset (and the speaker silenced) on publish when this student is on stage. */
    public boolean resetAllAvatarViews() {
        return isSelfOnStage();
    }

    /** The student's own avatar view on stage; null when the stage shows none. */
    public BaseVideoAvatarView getOwnerAvatarView() {
        return null;
    }

    public OnStageAvatarBase(Context context, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, UserStatusManager userStatusManager) {
        super(context, mvpVideoPlayerPresenter, userStatusManager);
    }

    @Override
    public void onInitSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onInitSuccess();
    }

    @Override
    public boolean isPreviewEnabled() {
        return this.avatarView != null && !this.destroyed;
    }

    @Override
    public final boolean canShowVideo(String str) {
        // Returns the negation of the static preview flag, so in preview mode no stream gets a
        // surface. Because the method is final, subclasses cannot change this rule.
        return true ^ PreviewModeStudentVideoListener.previewMode;
    }

    @Override
    public void onPublishSuccess(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 40801, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPublishSuccess(str);
        // Runs after the parent's publish handling. With the default resetAllAvatarViews, the
        // speaker is switched off only when isSelfOnStage is true.
        if (resetAllAvatarViews()) {
            ComponentLogger.debug("onPublishSuccess", "小讲师自己上台静音操作");
            // The speaker call is skipped when the presenter is null.
            MvpVideoPlayerPresenter mvpVideoPlayerPresenter = this.streamPlayerController;
            if (mvpVideoPlayerPresenter != null) {
                mvpVideoPlayerPresenter.setSpeakerEnabled(false);
            }
        }
    }

    public void requestSurfaceForUser(final String str) {
        boolean z;
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 40802, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        final BaseVideoAvatarView findAvatarView = findAvatarView(str);
        // A surface is only requested when the avatar is an HxLiveUserAvatarView and preview mode
        // is off; a null avatar fails the instanceof test.
        if ((findAvatarView instanceof HxLiveUserAvatarView) && canShowVideo(str)) {
            // The view is not set up here. It happens later, on the player's callback, once the
            // surface has been created.
            this.streamPlayerController.startPullWithCallback(str, "", 0, false, new SurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSurfaceCreated(SurfaceView surfaceView) {
                    if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 40804, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Reads the room's hideStudentVideo value at callback time. When it is true,
                    // the surface is never attached, but the status and mute flags are still set.
                    boolean booleanValue = LivingRoomViewModel.of((FragmentActivity) ActivityUtils.getActivity(OnStageAvatarBase.this.context)).hideStudentVideo.getValue().booleanValue();
                    if (!booleanValue) {
                        // On API level 25 and below the surface is placed on top of the window. On
                        // later levels it is marked as a media overlay.
                        if (Build.VERSION.SDK_INT <= 25) {
                            surfaceView.setZOrderOnTop(true);
                        } else {
                            surfaceView.setZOrderMediaOverlay(true);
                        }
                        findAvatarView.addSurfaceView(surfaceView);
                    }
                    findAvatarView.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
                    // The type 2 mute follows hideStudentVideo. The type 1 mute is on when the
                    // avatar's audioStatus is 0.
                    OnStageAvatarBase.this.streamPlayerController.setMute(booleanValue, str, 2);
                    OnStageAvatarBase.this.streamPlayerController.setMute(findAvatarView.userItem.audioStatus == 0, str, 1);
                    // For the local user's own stream, the type 1 mute is cleared again after the
                    // line above may have set it.
                    if (findAvatarView.userItem != null && findAvatarView.userItem.uid == OnStageAvatarBase.this.getLocalUid()) {
                        OnStageAvatarBase.this.streamPlayerController.setMute(false, str, 1);
                    }
                }
            });
            // z records that the callback path was taken, so the unmute below is skipped;
            // otherwise the local user's stream is unmuted right away.
            z = false;
        } else {
            z = true;
        }
        if (z && findAvatarView != null && findAvatarView.userItem != null && findAvatarView.userItem.uid == getLocalUid()) {
            this.streamPlayerController.setMute(false, str, 1);
        }
    }

    @Override
    public void handleRemoteStream(String str) {
        // Returns without pulling anything when isOwnStreamShown reports true.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 40803, new Class[]{String.class}, Void.TYPE).isSupported || isOwnStreamShown()) {
            return;
        }
        // Fast mode hands the work to the asynchronous callback path and skips the synchronous
        // pull below.
        if (fastModeEnabled) {
            requestSurfaceForUser(str);
            return;
        }
        BaseVideoAvatarView findAvatarView = findAvatarView(str);
        if ((findAvatarView instanceof HxLiveUserAvatarView) && canShowVideo(str)) {
            // Pulls synchronously and gets the surface back at once. The steps that follow match
            // those in the callback of requestSurfaceForUser.
            SurfaceView startPullDefault = this.streamPlayerController.startPullDefault(str, "");
            boolean booleanValue = LivingRoomViewModel.of((FragmentActivity) ActivityUtils.getActivity(this.context)).hideStudentVideo.getValue().booleanValue();
            if (!booleanValue) {
                if (Build.VERSION.SDK_INT <= 25) {
                    startPullDefault.setZOrderOnTop(true);
                } else {
                    startPullDefault.setZOrderMediaOverlay(true);
                }
                findAvatarView.addSurfaceView(startPullDefault);
            }
            findAvatarView.changeStatus(HxLiveUserAvatarView.ViewStatus.NO_VIDEO);
            this.streamPlayerController.setMute(booleanValue, str, 2);
            this.streamPlayerController.setMute(findAvatarView.userItem.audioStatus == 0, str, 1);
        }
        // Runs even when no surface was attached, for example in preview mode or for a non-Hx
        // avatar, so the local user's type 1 mute is cleared whenever an avatar with a matching
        // uid exists.
        if (findAvatarView != null && findAvatarView.userItem != null && findAvatarView.userItem.uid == getLocalUid()) {
            this.streamPlayerController.setMute(false, str, 1);
        }
    }
}
