/*
 * Drives a study-room answer session through its stages: prepare, start, cancel, finish and
 * release. Each stage stores the latest info, stops the LianMainControlService plugin, and
 * forwards the stage to an answer plugin that is built on demand. On start it mutes every user
 * except the one answering. It also mutes or unmutes the main pull stream, depending on whether
 * the session is for this user, after recording whether that stream was already muted. Cancel and
 * finish restore that recorded state and drop both the plugin and the audio controller, so the
 * next session starts fresh.
 */
package com.dradenor.yike.mvp.ssr.answerq.service;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.data.room.ClassRoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.ssr.control.SsrUserAudioController;
import com.dradenor.yike.mvp.ssr.answerq.model.SsrAnswerInfo;
import com.dradenor.yike.mvp.ssr.answerq.plugin.AnswerStreamPlugin;
import com.dradenor.yike.mvp.ssr.answerq.plugin.SsrAnswerPlugin;
import com.dradenor.yike.mvp.ssr.answerq.presenter.SsrAnswerPresenter;
import com.dradenor.yike.mvp.ssr.lianmai.service.LianMainControlService;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.video.StreamPlayerController;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

/**
 * 处理自习室答疑插件
 */
@ComponentAlias(name = "自习室答疑服务")
public class SsrAnswerComponentServiceImpl extends AbsComponentServiceV2 implements SsrAnswerService {

    /**
     * Non-null only from a start until the next cancel, finish, release or destroy. Its presence
     * tells cancel and finish that there is audio to restore, and it makes repeated starts skip
     * the audio switch.
     */
    private SsrUserAudioController audioSwitcher;
    private MvpVideoPlayerPresenter videoPresenter;
    private UserStatusManager userStatusManager;

    //当前答疑数据，随着答疑流程更新
    private SsrAnswerInfo answerInfo;
    private SsrAnswerPresenter presenter;
    private SsrAnswerPlugin plugin;
    private ViewGroup container;
    private long courseId;
    private long lessonId;
    /**
     * Whether the main pull stream was already muted when start switched the audio; cancel and
     * finish pass it back to setMute. For example, if the stream was muted before and this user's
     * answer unmuted it, finishing mutes it again.
     */
    private boolean lianmaiPaused;

    public SsrAnswerComponentServiceImpl(ComponentHost host,
                                         MvpVideoPlayerPresenter videoPresenter,
                                         ViewGroup container,
                                         UserStatusManager userStatusManager,
                                         long courseId, long lessonId) {
        super(host);
        this.videoPresenter = videoPresenter;
        this.userStatusManager = userStatusManager;
        this.container = container;
        this.courseId = courseId;
        this.lessonId = lessonId;
        // The presenter is created and started as soon as the service exists, and it runs until
        // onDestroy.
        initPresenter();
    }

    private void initPresenter() {
        this.presenter = new SsrAnswerPresenter(this, RoomData.getLiveRoomId(courseId, lessonId));

        //注册答疑Presenter，销毁时移除
        addPresenter(presenter);
    }

    private void initPlugin() {
        // Built once and reused across stages until cancel, finish, release or onDestroy clears
        // it; the next stage call then builds a new one.
        if (plugin == null) {
            plugin = new SsrAnswerPlugin((Activity) host.getActivity(), container, courseId, lessonId,
                    new AnswerStreamPlugin() {
                        @Override
                        public HxLiveUserAvatarView getOwnerSurfaceView() {
                            // The avatar view is looked up on every call rather than cached, and
                            // it is null when HxGroupStudentsService is not registered.
                            HxGroupStudentsService hxService = ServiceLocator.getInstance().get(HxGroupStudentsService.class);
                            if (hxService == null) {
                                return null;
                            }
                            return (HxLiveUserAvatarView) hxService.findAvatarView(LiveContext.getInstance().getRoomId());
                        }

                        @Override
                        public SurfaceView requestAnswerStreamView(String streamId) {
                            // No separate view is supplied for the answer stream.
                            return null;
                        }

                        @Override
                        public StreamPlayerController requestStreamController() {
                            // Streams are controlled through the same video presenter this service
                            // mutes and unmutes.
                            return videoPresenter;
                        }
                    });
        }
    }

    /*预期开始答疑准备*/
    @Override
    public void prepareAnswer(SsrAnswerInfo info) {
        answerInfo = info;
        // Every stage first stops the LianMainControlService plugin, if that service is
        // registered.
        pauseLianmai();
        initPlugin();
        if (plugin != null) {
            plugin.onPrepareAnswer(info);
        }
    }

    /*开始答疑，按是否为自己答疑切换主讲音频*/
    @Override
    public void startAnswer(SsrAnswerInfo info) {
        answerInfo = info;
        pauseLianmai();
        initPlugin();

        if (plugin != null) {
            plugin.onStartAnswer(info);
        }

        // Audio is switched only on the first start of a session; a repeated start leaves both the
        // controller and the recorded mute state unchanged.
        if (audioSwitcher == null) {
            audioSwitcher = new SsrUserAudioController(videoPresenter, userStatusManager);
            audioSwitcher.muteAllExcept(info.answerUid);

            String address = ClassRoomData.getInstance(courseId, lessonId).liveInfo.pullAddress;
            // Must be read before the setMute calls below, or it would capture the state this
            // method itself sets.
            lianmaiPaused = videoPresenter.isStreamMuted(address);
            if (info.isForMe()) {
                SsrLogger.logInfo("cs-ssrAnswerQuestion", "答疑开始【自己】，拉主讲音频");
                //自己答疑，主讲音频开放
                videoPresenter.setMute(false, address, 1);
            }else{
                SsrLogger.logInfo("cs-ssrAnswerQuestion", "答疑开始【吃瓜】，关闭主讲音频");
                //吃瓜答疑，主讲音频屏蔽
                videoPresenter.setMute(true, address, 1);
            }
        }
    }

    /*取消答疑，恢复主讲音频*/
    @Override
    public void cancelAnswer(SsrAnswerInfo info) {
        answerInfo = info;
        pauseLianmai();
        // The plugin is built here if needed, so it receives onCancelAnswer even when no earlier
        // stage created it; it is dropped right after.
        initPlugin();

        if (plugin != null) {
            plugin.onCancelAnswer(info);
            plugin = null;
        }

        if (audioSwitcher != null) {
            // Other users' audio is synced for the answering uid before the main stream's earlier
            // mute state is restored.
            audioSwitcher.syncAudioStatus(info.answerUid);
            SsrLogger.logInfo("cs-ssrAnswerQuestion", "答疑取消，恢复主讲音频");
            String address = ClassRoomData.getInstance(courseId, lessonId).liveInfo.pullAddress;
            videoPresenter.setMute(lianmaiPaused, address, 1);
        }
        // Clearing the controller lets the next start record the main stream's mute state afresh.
        clearAudioSwitcher();
    }

    /*答疑结束，恢复主讲音频*/
    @Override
    public void finishAnswer(SsrAnswerInfo info) {
        // Follows the same steps as cancelAnswer, but the plugin receives onFinishAnswer instead.
        answerInfo = info;
        pauseLianmai();
        initPlugin();
        if (plugin != null) {
            plugin.onFinishAnswer(info);
            plugin = null;
        }

        if (audioSwitcher != null) {
            audioSwitcher.syncAudioStatus(info.answerUid);
            SsrLogger.logInfo("cs-ssrAnswerQuestion", "答疑结束，恢复主讲音频");
            String address = ClassRoomData.getInstance(courseId, lessonId).liveInfo.pullAddress;
            videoPresenter.setMute(lianmaiPaused, address, 1);
        }

        clearAudioSwitcher();
    }

    /*释放所有资源*/
    @Override
    public void release() {
        // A plugin is built if needed only so refreshAnswer can be called, and then it is dropped.
        // The main stream's mute state is not restored here; only the controller is cleared.
        initPlugin();
        if (plugin != null) {
            plugin.refreshAnswer();
            plugin = null;
        }
        clearAudioSwitcher();
    }

    private void pauseLianmai() {
        // The service is looked up on every call; if it is absent, there is nothing to stop.
        LianMainControlService lianMainControlService = ServiceLocator.getInstance().get(LianMainControlService.class);
        if (lianMainControlService != null) {
            lianMainControlService.stopPlugin();
        }
    }

    private void clearAudioSwitcher(){
        audioSwitcher = null;
    }

    /** Starts a presenter that lives as long as this service. */
    private void addPresenter(SsrAnswerPresenter presenter) {
        presenter.onCreate();
    }

    private void removePresenter(SsrAnswerPresenter presenter) {
        presenter.onDestroy();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // The base class is destroyed first, then the presenter, then the plugin, which gets
        // onDestroy rather than a stage callback.
        super.onDestroy(owner);
        if (presenter != null) {
            removePresenter(presenter);
            presenter = null;
        }
        clearAudioSwitcher();
        if(plugin != null){
            plugin.onDestroy(owner);
            plugin = null;
        }
    }
}
