/*
 * Drives a teacher avatar view from video and room callbacks, switching it between main, error and
 * default states. Each callback first runs the superclass handler. It then acts only when the
 * event's stream is the teacher's stream and the avatar view is a TeacherVideoAvatarView bound to
 * that same stream. A room state of 2 and a logout both go through resetAvatar, which clears the
 * picture only when the normalized live status is 1. The teacher stream id is captured once, at
 * construction.
 */
package com.dradenor.yike.mvp.plugin.teacher;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.VideoEventListener;
import com.dradenor.yike.mvp.video.message.FlagConverter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

public class TeacherVideoPresenter extends VideoEventListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;

    protected BaseVideoAvatarView avatarView;
    protected UserStatusManager userStatusManager;

    private String teacherStreamId;

    public TeacherVideoPresenter(Context context, UserStatusManager userStatusManager, BaseVideoAvatarView avatarView) {
        this.context = context;
        this.userStatusManager = userStatusManager;
        // Read once here, so a later change to the teacher's stream in userStatusManager is not
        // seen; getTeacherInfo() must not return null at this point.
        this.teacherStreamId = userStatusManager.getTeacherInfo().streamId;
        this.avatarView = avatarView;
    }

    @Override
    public void onFirstFrame(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 48122, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onFirstFrame(streamId);
        if (isTeacherStream(streamId)) {
            // The main view is shown only once the first frame actually arrives, not when the user
            // joins.
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.MAIN_VIEW);
        }
    }

    @Override
    public void onPlayFail(int errorCode, String streamId) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), streamId}, this, changeQuickRedirect, false, 48123, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPlayFail(errorCode, streamId);
        if (isTeacherStream(streamId)) {
            // A play failure on the teacher stream switches to the error view; failures on other
            // streams are ignored.
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.ERROR_VIEW);
        }

    }

    @Override
    public void onRemoteUserJoined(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 48124, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRemoteUserJoined(streamId);
        if (isTeacherStream(streamId)) {
            // Joining only resets to the default view; the switch to the main view waits for
            // onFirstFrame.
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
    }

    @Override
    public void onRoomConnectStateChange(int state) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, false, 48125, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onRoomConnectStateChange(state);
        // Only state 2 triggers a reset; any other connection state leaves the view as it is.
        if (state == 2) {
            resetAvatar(false);
        }
    }

    @Override
    public void onRemoteUserOffLine(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 48126, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onRemoteUserOffLine(streamId);
        if (isTeacherStream(streamId)) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
    }

    @Override
    public void onLcsStateChanged(String streamId, int state) {
        if (PatchProxy.proxy(new Object[]{streamId, Integer.valueOf(state)}, this, changeQuickRedirect, false, 48127, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLcsStateChanged(streamId, state);
        if (isTeacherStream(streamId)) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
    }

    @Override
    public void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48128, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.resetView();
        // Takes no stream id, so it checks only that the view belongs to the teacher; the status
        // changes before the surface is removed.
        if (isTeacherViewActive()) {
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
            avatarView.removeSurfaceView();
        }
    }

    @Override
    public void onLogout(boolean isLogin) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48129, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onLogout(isLogin);
        // Resets whatever the isLogin value is.
        resetAvatar(true);
    }

    /**
     * 直播状态为1时移除画面，切换到默认状态
     */
    public void resetAvatar(boolean isLogout) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isLogout ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48130, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The raw status is normalized before the comparison; for any value other than 1 the view
        // is left untouched.
        int liveStatus = FlagConverter.normalizeFlag(userStatusManager.liveStatus);
        if (liveStatus == 1) {
            // The surface is removed first, so the default view is not drawn over a live picture.
            avatarView.removeSurfaceView();
            avatarView.changeStatus(TeacherVideoAvatarView.ViewType.DEFAULT_VIEW);
        }
    }

    public boolean isTeacherStream(String streamId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 48131, new Class[]{String.class}, Boolean.TYPE);
        // The active check runs first, so a null streamId throws only when the view is active.
        // Example: view bound to "t1", teacher stream "t1", event for "s2" gives false.
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : isTeacherViewActive() && streamId.equals(this.teacherStreamId);
    }

    public boolean isTeacherViewActive() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48132, new Class[0], Boolean.TYPE);
        // A null view, a view of another type, or a view bound to a different stream gives false;
        // the view's streamId must not be null here.
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : avatarView != null && (avatarView instanceof TeacherVideoAvatarView) && avatarView.streamId.equals(this.teacherStreamId);
    }
}
