package com.dradenor.yike.mvp.hx.lianmai.base;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.common.videolistener.PreviewModeStudentVideoListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.others.hx.monitors.GroupStudentVideoListener;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

/**
 * 连麦监听器的基类
 *
 */
@Deprecated
public abstract class BaseLianmaiMonitor extends GroupStudentVideoListener {
    /** While set, the mic video no longer drives the students' avatars (set by the mic service on mic off). */
    public static boolean disabled = false;

    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseLianmaiMonitor(Context context, MvpVideoPlayerPresenter presenter, UserStatusManager manager) {
        super(context, presenter, manager);
    }

    /** The avatar view showing the stream, or null. */
    public abstract BaseVideoAvatarView findAvatarViewByStreamId(String streamId);

    /** The student's avatar view taking part in the mic session. */
    public abstract BaseVideoAvatarView getStudentAvatarView();

    @Override
    public BaseVideoAvatarView findAvatarView(String streamId) {
        return findAvatarViewByStreamId(streamId);
    }

    @Override
    public BaseVideoAvatarView createAvatarView() {
        return getStudentAvatarView();
    }

    @Override
    public void onInitSuccess() {
        // When a loaded Robust patch covers this method, the patch runs instead and the rest of
        // the body is skipped. The same guard opens every method below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onInitSuccess();
    }

    @Override
    public boolean isPreviewEnabled() {
        // Preview needs an avatar view to exist and this listener not to be in preview mode.
        return avatarView != null && !previewMode;
    }

    @Override
    public final boolean canShowVideo(String str) {
        // The argument is ignored. The answer comes from one static flag, so it is the same for
        // every listener.
        return !PreviewModeStudentVideoListener.previewMode;
    }
}
