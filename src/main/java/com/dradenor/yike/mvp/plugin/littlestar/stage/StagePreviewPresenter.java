/*
 * Runs the stage video for a class: it shows this user's own camera preview in the owner avatar
 * and pulls classmates' streams into on-stage tiles, deciding per tile whether the video is shown
 * or muted. Subclasses supply the avatar views and the fast-mode config through the query methods,
 * and the parent's hooks reach them through the overrides here. A camera-permission grant posts
 * isSchoolSpeaking, which swaps in the local surface and then raises the stage tile's surface
 * again. Remote streams go through handleRemoteStream, which uses a callback pull or a direct
 * pull, and both paths end in the same on-stage mute rules.
 */
package com.dradenor.yike.mvp.plugin.littlestar.stage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;

import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.lifecycle.LiveLifecycleState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.callback.SurfaceCallback;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.service.group.MixStudentAvatarView;
import com.dradenor.yike.mvp.mix.service.own.MixOwnVideoAvatarView;
import com.dradenor.yike.mvp.plugin.group.GroupStudentVideoListener;
import com.dradenor.yike.mvp.plugin.littlestar.LittleStarLog;
import com.dradenor.yike.mvp.plugin.littlestar.plugin.MixVideoStuStagePlugin;
import com.dradenor.yike.mvp.plugin.littlestar.view.OnStageOtherStudentView;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.util.DeviceChecker;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

public abstract class StagePreviewPresenter extends GroupStudentVideoListener {
    /**
     * Static hook checked at the start of most methods through PatchProxy.proxy; when the result
     * isSupported the method returns at once, handing back proxy.result where a value is needed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * stagePlugin may be null here and is nulled again on release, so every use below checks it
     * first.
     */
    public StagePreviewPresenter(Context context, MvpVideoPlayerPresenter presenter, UserStatusManager userStatusManager, MixVideoStuStagePlugin stagePlugin) {
        super(context, presenter, userStatusManager);
        this.stagePlugin = stagePlugin;
    }

    private MixVideoStuStagePlugin stagePlugin;

    /** The avatar of the student whose stream this is, or null. */
    public abstract BaseVideoAvatarView queryStudentAvatarView(String streamId);

    /** This user's own avatar on stage, or null. */
    public abstract BaseVideoAvatarView queryOwnerAvatarView();

    public abstract StyleConfigDTO.FastmodeStudentStreamDTO getFastModeStreamConfig();

    /**
     * Parent hooks are routed to the abstract query methods, so subclasses decide which views and
     * which fast-mode config apply.
     */
    @Override
    public BaseVideoAvatarView getAvatarView(String streamId) {
        return queryStudentAvatarView(streamId);
    }

    @Override
    public BaseVideoAvatarView createAvatarView() {
        return queryOwnerAvatarView();
    }

    @Override
    public StyleConfigDTO.FastmodeStudentStreamDTO getFastModeStudentConfig() {
        return getFastModeStreamConfig();
    }

    /** The first frame of this user's own stream is not a classmate's video. */
    public boolean shouldIgnoreFirstFrame(String streamId) {
        return isOwnStream(streamId);
    }

    /** Pulls the stream again after a failure (the tile's refresh button). */
    public void refreshStream(String streamId) {
        // Going through handleRemoteStream keeps the same own-stream skip and pull-path choice as
        // a first pull.
        handleRemoteStream(streamId);
    }

    /** After the local surface was added again, the stage tile's surface is raised again too. */
    private void refreshOverlappingSurfaces() {
        BaseVideoAvatarView stageView = stagePlugin == null ? null : stagePlugin.getStageAvatarView();
        // The stage tile is skipped when it is this presenter's own avatarView, because
        // isSchoolSpeaking has just set that surface.
        SurfaceView surface = stageView == null || stageView == avatarView ? null : stageView.getSurfaceView();
        if (surface != null) {
            // On API 25 and lower the surface goes above the window with setZOrderOnTop; later
            // versions use setZOrderMediaOverlay, which layers it over other media surfaces. The
            // same split is used for every surface in this class.
            if (Build.VERSION.SDK_INT <= 25) {
                surface.setZOrderOnTop(true);
            } else {
                surface.setZOrderMediaOverlay(true);
            }
        }
    }


    @Override
    public void onInitSuccess() {
        // Init is dropped entirely when LiveLifecycleState reports inactive, so the parent's setup
        // does not run.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45069, new Class[0], Void.TYPE).isSupported || !LiveLifecycleState.isActive()) {
            return;
        }
        super.onInitSuccess();
    }

    /**
     * 设置摄像头点击事件
     */
    @Override
    public void setCameraClickAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only a TeacherVideoAvatarView gets the camera click action; other avatar types are left
        // untouched, including their status.
        if (avatarView instanceof TeacherVideoAvatarView) {
            ((TeacherVideoAvatarView) avatarView).setCameraClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 45081, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Both casts require the clicked view's context to be an Activity; the grant
                    // result comes back through the inherited permissionCallback.
                    new PermissionRequester((Activity) view.getContext()).applyCameraPermissionWithDialog((Activity) view.getContext(), StagePreviewPresenter.this.permissionCallback);
                }
            });
            // The no-permission view is shown as soon as the click action is set.
            avatarView.changeStatus(getNoPermissionState());
        }
    }



    @Override
    public boolean isPreviewEnabled() {
        boolean z = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45071, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The log prints !previewMode as the current stage state.
        LittleStarLog.LOG.d("conditionAddOwnerView", " 当前小讲师状态：" + (!previewMode));
        // Example: with avatarView set and previewMode false the result is true; with previewMode
        // true it is false whatever the avatar.
        if (avatarView != null && !previewMode) {
            z = true;
        }
        return z;
    }

    @Override
    public final boolean canPullStream(String streamId) {
        // Depends only on the shared static previewMode, not on streamId; the method is final, so
        // subclasses cannot let a preview-mode client pull streams.
        return !PreviewModeStudentVideoListener.previewMode;
    }

    @Override
    public void onCameraPermissionGranted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45072, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LittleStarLog.LOG.d("permissionResult class", "小讲师 开始预览");
        // A Handler built here binds to the calling thread's Looper, so this must run on a Looper
        // thread; posting delays isSchoolSpeaking until the current callback has returned.
        new Handler().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45082, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                StagePreviewPresenter.this.isSchoolSpeaking();
            }
        });
    }

    public void isSchoolSpeaking() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45073, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Bails out when no context is held or its Activity is finishing, so no surface is
        // attached to a closing screen.
        Context context = this.context;
        if (context == null) {
            return;
        }
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        // Nothing happens unless the own stream is shown and a player presenter exists;
        // refreshOverlappingSurfaces still runs when avatarView is null.
        if (isOwnStreamShown() && this.presenter != null) {
            if (this.avatarView != null) {
                if (isPreviewEnabled()) {
                    // The old surface is removed first so the tile never holds two; if the player
                    // has no local view yet, the tile falls back to the no-video state.
                    this.avatarView.removeSurfaceView();
                    SurfaceView localView = this.presenter.getLocalView();
                    if (localView != null) {
                        if (Build.VERSION.SDK_INT <= 25) {
                            localView.setZOrderOnTop(true);
                        } else {
                            localView.setZOrderMediaOverlay(true);
                        }
                        this.avatarView.addSurfaceView(localView);
                        localView.setVisibility(View.VISIBLE);
                    } else {
                        this.avatarView.changeStatus(getNoVideoState());
                    }
                } else {
                    LittleStarLog.LOG.d("permissionResult", "startPreview");
                }
            }
            // Runs after the local surface is added, so the stage tile's surface is raised last
            // and stays above it.
            refreshOverlappingSurfaces();
        }
    }

    /**
     * Fail and out states both map to ERROR_VIEW. The casts are unchecked, so a caller must assign
     * the result to TeacherVideoAvatarView.ViewType or fail with ClassCastException at its own
     * site.
     */
    @Override
    public <T> T getFailState() {
        return (T) TeacherVideoAvatarView.ViewType.ERROR_VIEW;
    }

    @Override
    public <T> T getNoVideoState() {
        return (T) TeacherVideoAvatarView.ViewType.DEFAULT_VIEW;
    }

    @Override
    public <T> T getMainState() {
        return (T) TeacherVideoAvatarView.ViewType.MAIN_VIEW;
    }

    @Override
    public <T> T getOutState() {
        return (T) TeacherVideoAvatarView.ViewType.ERROR_VIEW;
    }

    @Override
    public <T> T getNoPermissionState() {
        return (T) TeacherVideoAvatarView.ViewType.NO_PERMISSION_VIEW;
    }

    /**
     * 检查是否已有本地预览视图
     * @return 是否已有本地预览视图
     */
    @Override
    public boolean hasLocalSurfaceView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45074, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // True only when getAvatarView() is non-null, the avatarView field is a
        // MixOwnVideoAvatarView and getAvatarView() already holds a surface; any other case gives
        // false.
        return (getAvatarView() == null || !(avatarView instanceof MixOwnVideoAvatarView) || getAvatarView().getSurfaceView() == null) ? false : true;
    }

    /**
     * 拉其他学生的流
     * @param streamId 流ID
     */
    public void pullOtherStudentStream(final String streamId) {
        BaseVideoAvatarView avatarView;
        // Returns silently when the stream has no tile or the tile is not an
        // OnStageOtherStudentView; the cast in applyStageVisibility relies on this check.
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 45075, new Class[]{String.class}, Void.TYPE).isSupported || (avatarView = getAvatarView(streamId)) == null || !(avatarView instanceof OnStageOtherStudentView)) {
            return;
        }
        final BaseVideoAvatarView baseVideoAvatarView = avatarView;
        // z stays true only when pulling is blocked; then visibility is applied at once, otherwise
        // it waits for the surface callback.
        boolean z = true;
        if (canPullStream(streamId)) {
            LittleStarLog.LOG.e("VideoListenerImpl", "pullUserStream 拉流 subscribeStreamId ：" + streamId);
            // The surface arrives asynchronously; baseVideoAvatarView and streamId are captured
            // finals, so the callback updates the tile it was started for.
            this.presenter.startPullWithCallback(streamId, "", 0, false, new SurfaceCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSurfaceAvailable(SurfaceView surfaceView) {
                    if (PatchProxy.proxy(new Object[]{surfaceView}, this, changeQuickRedirect, false, 45083, new Class[]{SurfaceView.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The surface is attached only if the tile's user is still the on-stage uid
                    // when it arrives and stagePlugin is still set; after release, both this and
                    // applyStageVisibility do nothing.
                    if (StagePreviewPresenter.this.stagePlugin != null && baseVideoAvatarView.userItem.uid == StagePreviewPresenter.this.stagePlugin.getOnStageUid() && surfaceView != null) {
                        if (Build.VERSION.SDK_INT <= 25) {
                            surfaceView.setZOrderOnTop(true);
                        } else {
                            surfaceView.setZOrderMediaOverlay(true);
                        }
                        baseVideoAvatarView.addSurfaceView(surfaceView);
                    }
                    // The status is set to NO_VIDEO whether or not a surface was attached.
                    baseVideoAvatarView.changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
                    StagePreviewPresenter.this.applyStageVisibility(baseVideoAvatarView, streamId);
                }
            });
            z = false;
        }
        if (z) {
            applyStageVisibility(avatarView, streamId);
        }
    }

    /**
     * Acts only on the tile of the current on-stage uid and assumes it is an
     * OnStageOtherStudentView, which both callers check. Kind 2 is unmuted only when fast mode is
     * off and DeviceChecker.isDeviceType(0) holds; otherwise it is muted and the on-stage avatar
     * is shown instead. Kind 1 is always unmuted for that tile.
     */
    private void applyStageVisibility(BaseVideoAvatarView avatarView, String streamId) {
        if (PatchProxy.proxy(new Object[]{avatarView, streamId}, this, changeQuickRedirect, false, 45076, new Class[]{BaseVideoAvatarView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MixVideoStuStagePlugin mixVideoStuStagePlugin = this.stagePlugin;
        if (mixVideoStuStagePlugin != null && avatarView.userItem.uid == mixVideoStuStagePlugin.getOnStageUid()) {
            if (!this.stagePlugin.isFastMode() && DeviceChecker.isDeviceType(0)) {
                LittleStarLog.LOG.e("VideoListenerImpl", "小讲师正常展示视频流");
                this.presenter.setMute(false, streamId, 2);
            } else {
                LittleStarLog.LOG.e("VideoListenerImpl", "小讲师极速模式/低端机，隐藏视频流");
                this.presenter.setMute(true, streamId, 2);
                ((OnStageOtherStudentView) avatarView).showOnStageAvatar();
            }
            this.presenter.setMute(false, streamId, 1);
        }
    }

    @Override
    public void handleRemoteStream(String streamId) {
        BaseVideoAvatarView avatarView;
        // This user's own stream is never pulled here.
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 45077, new Class[]{String.class}, Void.TYPE).isSupported || isOwnStream(streamId)) {
            return;
        }
        // fastModeEnabled picks the pull path (callback or direct surface), while
        // stagePlugin.isFastMode() below picks whether the video is shown; they are separate
        // flags.
        if (fastModeEnabled) {
            pullOtherStudentStream(streamId);
        } else if ((avatarView = getAvatarView(streamId)) instanceof OnStageOtherStudentView) {
            if (canPullStream(streamId)) {
                LittleStarLog.LOG.e("VideoListenerImpl", "pullUserStream 拉流 subscribeStreamId ：" + streamId);
                SurfaceView startPullDefault = this.presenter.startPullDefault(streamId, "");
                // Example: tile uid 42, getOnStageUid() 42, a surface returned, fast mode off and
                // device type 0: the surface is raised and attached, then kind 2 and kind 1 are
                // unmuted. With uid 7 the tile only gets NO_VIDEO and no mute changes.
                if (this.stagePlugin != null && avatarView.userItem.uid == this.stagePlugin.getOnStageUid() && startPullDefault != null) {
                    if (Build.VERSION.SDK_INT <= 25) {
                        startPullDefault.setZOrderOnTop(true);
                    } else {
                        startPullDefault.setZOrderMediaOverlay(true);
                    }
                    avatarView.addSurfaceView(startPullDefault);
                }
                avatarView.changeStatus(MixStudentAvatarView.AvatarStatus.NO_VIDEO);
            }
            // Runs even when pulling was blocked, matching the z flag in pullOtherStudentStream;
            // the rules equal applyStageVisibility with the condition written inverted.
            if (this.stagePlugin != null && avatarView.userItem.uid == this.stagePlugin.getOnStageUid()) {
                if (this.stagePlugin.isFastMode() || !DeviceChecker.isDeviceType(0)) {
                    LittleStarLog.LOG.e("VideoListenerImpl", "小讲师极速模式/低端机，隐藏视频流");
                    this.presenter.setMute(true, streamId, 2);
                    ((OnStageOtherStudentView) avatarView).showOnStageAvatar();
                } else {
                    LittleStarLog.LOG.e("VideoListenerImpl", "小讲师正常展示视频流");
                    this.presenter.setMute(false, streamId, 2);
                }
                this.presenter.setMute(false, streamId, 1);
            }
        }
    }

    @Override
    public void onPublishSuccess(String currentStreamId) {
        if (PatchProxy.proxy(new Object[]{currentStreamId}, this, changeQuickRedirect, false, 45078, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parent handles the publish first; the speaker is then turned off only when the stage
        // plugin asks for it.
        super.onPublishSuccess(currentStreamId);
        MixVideoStuStagePlugin mixVideoStuStagePlugin = this.stagePlugin;
        if (mixVideoStuStagePlugin != null && mixVideoStuStagePlugin.needMuteSpeaker()) {
            this.presenter.setSpeakerEnabled(false);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // stagePlugin is cleared after the parent release, so later callbacks take their
        // null-checked branches.
        super.release();
        this.stagePlugin = null;
    }
}
