/*
 * Base listener that drives the teacher's video tile from player and room events. The teacher's
 * stream id is read once from the user status manager in the constructor, and the avatar view
 * comes from the subclass's createAvatarView and is cached in a field. Most events first pass
 * isTeacherStream, which requires the view to be a TeacherVideoAvatarView bound to that stream id.
 * The view is then switched between default, main and error states, and the SurfaceView that the
 * presenter creates is added or removed. Attaching the stream on init or restore, and the reset on
 * disconnect or logout, happen only when the normalized live status is 1.
 */
package com.dradenor.yike.mvp.common.videolistener;

import android.content.Context;
import android.view.SurfaceView;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.video.VideoSignal;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

public abstract class TeacherVideoListener extends VideoEventListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected MvpVideoPlayerPresenter presenter;
    protected UserStatusManager userStatusManager;
    protected BaseVideoAvatarView avatarView;
    /**
     * Captured once at construction; later changes to the teacher info are not picked up.
     */
    private String teacherStreamId;

    public static boolean enabled = true;

    public TeacherVideoListener(Context context,
                                MvpVideoPlayerPresenter presenter,
                                UserStatusManager userStatusManager) {
        this.context = context;
        this.presenter = presenter;
        this.userStatusManager = userStatusManager;
        this.teacherStreamId = userStatusManager.getTeacherInfo().streamId;
        // Uses getOrCreateAvatarView, which calls the subclass's createAvatarView because the
        // field is still null.
        this.avatarView = getOrCreateAvatarView();
    }


    @Override
    public void onInitSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38134, new Class[0], void.class).isSupported) {
            return;
        }
        super.onInitSuccess();
        // Only a normalized live status of 1 attaches the teacher stream here; any other value
        // leaves the view as it is.
        if (VideoSignal.FlagConverter.normalizeFlag(userStatusManager.liveStatus) == 1) {
            ComponentLogger.debug("CommonTeacherVideoListenerImpl", "onInitSuccess");
            // The tile stays in its default state until onFirstFrame for this stream switches it
            // to the main view.
            showTeacherStream(teacherStreamId);
        }
    }

    @Override
    public void onFirstFrame(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 38135, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        super.onFirstFrame(streamId);
        if (isTeacherStream(streamId)) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.MAIN_VIEW);
        }
    }

    @Override
    public void onPlayFail(int error, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(error), s}, this, changeQuickRedirect, false, 38136,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        super.onPlayFail(error, s);
        // The failing stream id arrives as the second parameter, so that string is what gets
        // matched against the teacher stream.
        if (isTeacherStream(s)) {
            ComponentLogger.debug("CommonTeacherVideoListenerImpl", "onPlayFail streamId:" + s);
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.ERROR_VIEW);
        }
    }

    @Override
    public void onRemoteUserJoined(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 38137, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        super.onRemoteUserJoined(streamId);
        if (isTeacherStream(streamId)) {
            // Joining alone shows the default state; no surface is added until the stream is
            // published.
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
    }

    @Override
    public void onRoomConnectStateChange(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 38138,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        super.onRoomConnectStateChange(state);
        // Only state 2 resets the teacher view; every other connection state passes through with
        // no effect.
        switch (state) {
            case 2:
                resetTeacherView(false);
                break;
        }
    }

    @Override
    public void onRemoteUserPublish(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 38139, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        super.onRemoteUserPublish(streamId);
        // There is no check here, because showTeacherStream filters out non-teacher streams
        // itself.
        showTeacherStream(streamId);
    }

    @Override
    public void onRemoteUserUnpublish(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 38140, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        super.onRemoteUserUnpublish(streamId);
        // The surface is not removed here; only the displayed state reverts to default.
        if (isTeacherStream(streamId)) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
    }

    @Override
    public void onRemoteUserOffLine(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 38141, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        super.onRemoteUserOffLine(streamId);
        // Same handling as unpublish: the state goes to default and the surface is left in place.
        if (isTeacherStream(streamId)) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
    }

    @Override
    public void onRestoreStudentState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38142, new Class[0], void.class).isSupported) {
            return;
        }
        super.onRestoreStudentState();
        if (VideoSignal.FlagConverter.normalizeFlag(userStatusManager.liveStatus) == 1) {
            showTeacherStream(teacherStreamId);
        }
    }

    @Override
    public void onLcsStateChanged(String odd, int state) {
        if (PatchProxy.proxy(new Object[]{odd, new Integer(state)}, this, changeQuickRedirect, false, 38143,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onLcsStateChanged(odd, state);

        // The steps run in sequence: the view first drops to default, playback of the stream
        // stops, and then a newly created surface is attached for it.
        if (isTeacherStream(odd)) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
            presenter.stopPlay(odd);
            avatarView.addSurfaceView(createSurfaceView(odd));
        }
    }

    @Override
    public void onTeacherCamerStatChange(boolean isCameraOpen) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCameraOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38144,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.onTeacherCamerStatChange(isCameraOpen);
        // Camera changes are ignored unless the view is bound to the teacher stream; an open
        // camera shows the main view and a closed one the default view.
        if (isTeacherViewShown()) {
            if (isCameraOpen) {
                avatarView.changeStatus(TeacherVideoAvatarView.ViewType.MAIN_VIEW);
            } else {
                avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
            }
        }
    }

    @Override
    public void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38145, new Class[0], void.class).isSupported) {
            return;
        }
        super.resetView();
        // Unlike unpublish, a reset both reverts the state and detaches the surface.
        if (isTeacherViewShown()) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
            avatarView.removeSurfaceView();
        }
    }

    @Override
    public void onLogout(boolean isLogout) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLogout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38146,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.onLogout(isLogout);
        // Logout reuses resetTeacherView, so it too only acts when the live status is 1.
        resetTeacherView(true);
    }

    public void resetTeacherView(boolean retainStream) {
        if (PatchProxy.proxy(new Object[]{new Byte(retainStream ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38147,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // With a normalized live status other than 1, the surface and state are left untouched.
        if (VideoSignal.FlagConverter.normalizeFlag(userStatusManager.liveStatus) == 1) {
            avatarView.removeSurfaceView();
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
    }

    // create teacher view
    public void showTeacherStream(String streamId) {
        // Other streams are ignored. The surface is attached before the state switches to default,
        // and the main view only follows onFirstFrame or an open camera.
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 38148, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (isTeacherStream(streamId)) {
            SurfaceView surfaceView = createSurfaceView(streamId);
            avatarView.addSurfaceView(surfaceView);
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
    }

    public SurfaceView createSurfaceView(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 38149,
                new Class[]{String.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        return presenter.createSurfaceView(streamId, "");
    }


    /**
     * Whether the teacher view is shown and the stream is the teacher's.
     */
    public boolean isTeacherStream(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 38150,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // isTeacherViewShown runs first, so the stream id is compared only when the view is a
        // teacher view bound to the teacher stream; for example, a matching id on a non-teacher
        // view gives false.
        return isTeacherViewShown() && streamId.equals(teacherStreamId);
    }

    public abstract BaseVideoAvatarView createAvatarView();

    public boolean isTeacherViewShown() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38151, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // May create the view on first use, then requires the concrete view to be a
        // TeacherVideoAvatarView whose bound streamId equals the captured teacher stream id.
        return getOrCreateAvatarView() != null
                && avatarView instanceof TeacherVideoAvatarView
                && avatarView.streamId.equals(teacherStreamId);
    }

    /**
     * create or get avatar view
     */
    private BaseVideoAvatarView getOrCreateAvatarView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38152, new Class[0],
                BaseVideoAvatarView.class);
        if (result.isSupported) {
            return (BaseVideoAvatarView) result.result;
        }
        // The local variable shadows the field, and the result is written back so that later calls
        // reuse the same view.
        BaseVideoAvatarView avatarView = this.avatarView != null ? this.avatarView : createAvatarView();
        this.avatarView = avatarView;
        return avatarView;
    }
}
