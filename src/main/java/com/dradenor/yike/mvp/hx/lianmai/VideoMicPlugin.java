/*
 * Runs one teacher–student video mic link at a time. startMic marks the link active, sizes a
 * VideoMicUpView from the teacher video size, records the linked user's English name, attaches the
 * surfaces, reports the interaction, and hands both avatars to the host through micOn. stopMic
 * reverses this: it reads the avatar states, releases the view, calls micOff with the saved
 * signal, clears the name, and shows a toast to the local user if they were the linked student.
 * Lifecycle hooks stop a running link when the page stops and reset the shared mic-up flag on
 * destroy.
 */
package com.dradenor.yike.mvp.hx.lianmai;

import com.syronix.airclass.live.plugin.lcs.listener.BaseSignalConsumer;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.baidu.homework.livecommon.LiveAccountManager;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.hx.lianmai.second.LcsMessageHandler;
import com.dradenor.yike.mvp.hx.lianmai.view.VideoMicUpView;
import com.dradenor.yike.mvp.util.InteractEventUtil;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * 老师跟单个学生的连麦
 */
@Deprecated
public class VideoMicPlugin extends PluginPresenterV2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public VideoMicTeacherPresenter config;

    private VideoMicUpView micView;
    private VideoMicHost host;

    /**
     * micing and micView move together: startMic sets both and stopMic clears both. getStudentView
     * needs both to be set.
     */
    private boolean micing = false;

    /**
     * stopMic does not clear this. It stays until the next startMic replaces it, and both micOff
     * and the toast check read it.
     */
    private VideoMicUpLcs micUpLcs;

    public VideoMicPlugin(VideoMicTeacherPresenter config, VideoMicHost host) {
        super(config.activity);
        this.config = config;
        this.host = host;
    }

    public void startMic(VideoMicUpLcs upLcs) {
        if (PatchProxy.proxy(new Object[]{upLcs}, this, changeQuickRedirect, false, 40392, new Class[]{VideoMicUpLcs.class}, Void.TYPE).isSupported) {
            return;
        }

        micing = true;
        micUpLcs = upLcs;
        Size teacherSize = host.getTeacherVideoSize();
        if (upLcs != null) {
            InteractEventUtil.reportInteractAction(upLcs.interacId + "", "video_link_mic", 1);
        }
        // Each axis is the teacher video size scaled by LEFT_FRAME_SIZE over RIGHT_FRAME_SIZE,
        // multiplied before dividing and then cast to int. For example, a width of 400 with
        // entries 3 and 4 gives 400*3/4 = 300.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (teacherSize.getWidth() * VideoMicUpView.LEFT_FRAME_SIZE[0] / VideoMicUpView.RIGHT_FRAME_SIZE[0]), (int) (teacherSize.getHeight() * VideoMicUpView.LEFT_FRAME_SIZE[1] / VideoMicUpView.RIGHT_FRAME_SIZE[1]));

        //更新学生状态表中连麦用户的英文名
        host.getStatusManager().updateMicingUserEnglish(upLcs);

        micView = new VideoMicUpView(host.getParentView(),
                params,
                upLcs,
                host.getTeacherInfo(),
                teacherSize,
                host.getStatusManager(),
                host);
        // The student surface is looked up by the signal's streamId and sessionId. Both surfaces
        // are set before micOn receives the view's avatars.
        micView.setSurfaceViews(host.getStudentSurfaceView(upLcs.streamId, upLcs.sessionId), host.getTeacherSurfaceView());
        if (upLcs != null) {
            InteractEventUtil.reportInteract(upLcs.interacId + "", "video_link_mic");
        }
        host.micOn(upLcs.sessionId, micView.getTeacherAvatarView(), micView.getStudentAvatarView());
    }

    public void stopMic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40394, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With no view there is nothing to tear down, so only the flag is cleared. The
        // status-manager update and the toast are skipped.
        if (micView == null) {
            micing = false;
            return;
        }

        TeacherVideoAvatarView teacherAvatarView = micView.getTeacherAvatarView();
        HxLiveUserAvatarView studentAvatarView = micView.getStudentAvatarView();
        // The avatar states are read before release, because micOff is given the states the
        // avatars had during the link. If either avatar is null, neither release nor micOff runs.
        if (teacherAvatarView != null && studentAvatarView != null) {
            TeacherVideoAvatarView.ViewType teacherType = (TeacherVideoAvatarView.ViewType) teacherAvatarView.currentType;
            HxLiveUserAvatarView.ViewStatus studentType = (HxLiveUserAvatarView.ViewStatus) studentAvatarView.currentType;
            micView.release();
            host.micOff(micUpLcs, teacherType, studentType);
        }

        //清除学生状态表中连麦用户的英文名
        host.getStatusManager().updateMicingUserEnglish(null);

        micView = null;
        micing = false;

        //连麦信息中自己的uid
        if (null != micUpLcs && micUpLcs.studentUid == LiveAccountManager.getInstance().getUid()) {
            ToastUtil.showToast("老师已与你结束连麦");
        }
    }

    public boolean isMicing() {
        return micing;
    }

    public HxLiveUserAvatarView getStudentView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40396, new Class[0], HxLiveUserAvatarView.class);
        if (result.isSupported) {
            return (HxLiveUserAvatarView) result.result;
        }
        if (micing && micView != null)
            return micView.getStudentAvatarView();
        return null;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40397, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onStop(owner);
        if (micing) //页面滑到后台时，停止连麦
            stopMic();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40398, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Clears the static flag that VideoMicMessageHandler sets on each mic-up signal, so it
        // does not outlive this plugin.
        LcsMessageHandler.micUpReceived = false;
    }

    /** Lets the mic signal consumer receive the room's mic signals. */
    public void addMessageHandler(BaseSignalConsumer handler) {
        addSignalConsumer(handler);
    }

    /**
     * Counterpart of addMessageHandler. Pass the same consumer instance that was added.
     */
    public void removeMessageHandler(BaseSignalConsumer handler) {
        removeSignalConsumer(handler);
    }
}
