/*
 * Gates the first playback of a recorded lesson on two signals: the video player reaching
 * PREPARING and the PPT bridge reporting ready. The constructor takes the playback data and PPT
 * plugin from the control, and then initPlayer wires up all the callbacks and configures the
 * player. Player callbacks arrive through PlaybackEventDispatcher and courseware callbacks through
 * the PPT bridge, and both funnel into tryFirstPlay. tryFirstPlay fires once per load cycle,
 * guarded by hasInitSuccess. The lifecycle methods toggle foreground state and pause or resume,
 * loadFailRetry resets the guard for another attempt, and onDestroy releases the player, the
 * helpers and the monitor.
 */
package com.dradenor.yike.mvp.playback.plugin.video;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.base.PresenterAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.interact.dispatch.InteractManager;
import com.dradenor.yike.mvp.playback.interact.dispatch.PlaybackSignalPresenter;
import com.dradenor.yike.mvp.playback.plugin.video.events.NoOpPlaybackListener;
import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;
import com.dradenor.yike.mvp.playback.control.MvpPlayBackControl;
import com.dradenor.yike.mvp.playback.page.MvpMathPlayBackFragment;
import com.dradenor.yike.mvp.playback.sync.TimeAlignHandler;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.state.SignalReceiver;
import com.dradenor.yike.mvp.plugin.video.PlayerStatus;
import com.dradenor.yike.mvp.resourcedown.util.ErrorCodeResolver;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.view.state.ViewStateManager;
import com.dradenor.yike.mvp.view.state.ViewType;

public class MvpForeignVideoPresenter extends PresenterAdapter {
    /**
     * Patch hook passed to every PatchProxy.proxy call; when the proxy reports isSupported, the
     * method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlaybackVideoPlayer videoPlayer;
    private ViewStateManager stateView;

    private PlaybackSignalPresenter pptPresenter;
    private TimeAlignHandler monitor;
    private ViewGroup container;
    private PlaybackData playbackData;
    private PPTPlugin pptPlugin;
    private InteractManager stateHelper;
    /**
     * Stays true until the first onResume that finds a player, so that first resume skips the
     * resume and time-sync branch and leaves the initial start to tryFirstPlay.
     */
    private boolean isFirstResume = true;
    /**
     * Mirrors the lifecycle; the first-frame callback reads it to pause a player that starts while
     * the page is in the background.
     */
    private boolean isResumed = false;
    //成功加载标志
    private boolean hasInitSuccess = false;

    /**
     * Fields are assigned before initPlayer because it reads container, playbackData, pptPlugin
     * and stateView directly.
     */
    public MvpForeignVideoPresenter(MvpPlayBackControl control, ViewGroup container, ViewStateManager viewState) {
        LogUtil.logError("playback_per", " ----------MvpForeignVideoPresenter 插件开始初始化------ name [ + " + this + " ] ");
        this.container = container;
        this.playbackData = control.getPlaybackData();
        this.pptPlugin = control.getPptPlugin();
        this.stateView = viewState;
        isFirstResume = true;
        hasInitSuccess = false;
        initHelpers();
        initPlayer();
    }

    private void initHelpers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42739, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pptPresenter = new PlaybackSignalPresenter(pptPlugin, stateView);
        stateHelper = new InteractManager();
    }

    private void initPlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loading stays visible until a callback switches to the main, error or no-network view.
        stateView.showView(ViewType.LOADING_VIEW);
        // Both the error view and the no-network view retry through loadFailRetry.
        stateView.setErrorListener(new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.plugin.video.MvpForeignVideoPresenter.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42750, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                MvpForeignVideoPresenter.this.loadFailRetry();
            }
        });
        stateView.setNoNetworkListener(new View.OnClickListener() { // from class: com.dradenor.yike.mvp.playback.plugin.video.MvpForeignVideoPresenter.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42751, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                MvpForeignVideoPresenter.this.loadFailRetry();
            }
        });
        PlaybackEventDispatcher.getInstance().addListener(new NoOpPlaybackListener(){
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onQualityChanged(int errorCode) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 42753, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("playback_per", "video onError errCode [ " + errorCode + " ] ");
                stateView.setMessage(ErrorCodeResolver.getLastErrorCode());
                if (!NetworkUtils.isNetworkConnected()) {
                    stateView.showView(ViewType.NO_NETWORK_VIEW);
                } else {
                    stateView.showView(ViewType.ERROR_VIEW);
                }


            }

            @Override
            public void onStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 42755, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("playback_per",
                        "onFirstVideoOrAudio time [ " + (System.currentTimeMillis() - MvpMathPlayBackFragment.startTime) + " ]");
                stateView.showMainView();
                if (!isResumed) {
                    LogUtil.logError("playback_per", "ppt onFirstVideoOrAudio but is not resume , so pause");
                    videoPlayer.pause();
                }
                if (playbackData.isBeforeStart() || playbackData.isAfterEnd()) {
                    LogUtil.logError("playback_per", "isBeforeClass 暂停播放器");
                    PlaybackVideoPlayer.getInstance().pause();
                    PlaybackVideoPlayer.getInstance().setInterrupted(true);
                }
            }

            @Override
            public void onMuteChanged(boolean isMute) {
                if (PatchProxy.proxy(new Object[]{new Byte(isMute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42752, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (isMute){
                    stateView.showView(ViewType.LOADING_BACKGROUND_VIEW);
                } else {
                    stateView.showView(ViewType.LOADING_VIEW);
                }
            }

            @Override
            public void onStop() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42754, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("playback_per",
                        "onPrepared success time [ " + (System.currentTimeMillis() - MvpMathPlayBackFragment.startTime) + " ]");
                tryFirstPlay("video");
            }
        });
        // The player receives the course, lesson, container, playback type and room ids, then the
        // lesson video source, an optional seek position and savePlayState.
        videoPlayer = PlaybackVideoPlayer.getInstance();
        videoPlayer.initPlayer("test",
                playbackData.courseId,
                playbackData.lessonId,
                container,
                playbackData.getPlaybackType(),
                playbackData.preloadData.liveRoomId);

        videoPlayer.setSource(playbackData.preloadData.getPlaybackInfo().lessonVideo);
        // Only a positive seek position is passed on; with zero or less, setLastPosition is not
        // called.
        if (playbackData.getSeekPosition() > 0) {
            videoPlayer.setLastPosition(playbackData.getSeekPosition());
        }
        LogUtil.logError("playback_per", "start prepare [ " + (System.currentTimeMillis() - MvpMathPlayBackFragment.startTime) + " ]");
        // Logged as the start of preparation; loadFailRetry calls the same method to prepare
        // again.
        videoPlayer.savePlayState();
        // Any courseware state change either shows the error view when loading failed or gives
        // tryFirstPlay another chance.
        pptPlugin.getJsBridge().addListener(new SignalReceiver.EmptyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 42756, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("playback_per",
                        "ppt feStatusChange status [ " + state + " ] time[ " + (System.currentTimeMillis() - MvpMathPlayBackFragment.startTime) + " ]");
                if (pptPlugin.getJsBridge().isLoadFail()) {
                    LogUtil.logError("playback_per", "ppt feStatusChange 【 课件加载失败 】");
                    stateView.showView(ViewType.ERROR_VIEW);
                } else {
                    tryFirstPlay("fe");
                }
            }
        });

        // Built last, from the activity and playback data; its timer starts only when startMonitor
        // is called.
        monitor = new TimeAlignHandler(getActivity(), playbackData);
    }

    /**
     * Whichever side becomes ready second starts playback: if the video reports first while the
     * bridge is not ready, the call returns, and the later "fe" callback finds both ready and
     * proceeds.
     */
    private void tryFirstPlay(String from) {
        if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 42741, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (hasInitSuccess) {
            LogUtil.logError("playback_per", "has init success so return");
            return;
        }
        PlayerStatus videoStatus = videoPlayer.getPlayState();
        SignalReceiver signalReceiver = pptPlugin.getJsBridge();
        boolean feIsLoadSuccess = signalReceiver.isReady();
        // Only PREPARING counts, so a player already in any other state makes this call return
        // without playing.
        boolean videoIsPrepare = videoStatus == PlayerStatus.PREPARING;
        LogUtil.logError("playback_per",
                "ppt firstPlay feIsLoadSuccess [ " + feIsLoadSuccess + " ] videoIsPrepare [ " + videoIsPrepare + " ] videoStatus [ " + videoStatus + " ] feStatus [ " + signalReceiver.getState() + " ] from [ " + from + " ]");
        if (!feIsLoadSuccess) {
            //ppt失败
            LogUtil.logError("playback_per", "ppt firstPlay play 【 error 】 because 【 fe 】 not ready");
            return;
        }
        if (!videoIsPrepare) {
            //videoIsPrepare失败
            LogUtil.logError("playback_per", "ppt firstPlay play 【 error 】 because 【 video 】 not ready");
            return;
        }

        LogUtil.logError("playback_per", "ppt firstPlay play 【 success 】 from  " + from + " ]");
        // The flag is set after playback is handed over, so repeated callbacks from either source
        // stop at the early check.
        videoPlayer.prepareAfterPlay();
        hasInitSuccess = true;
    }


    /**
     * Does nothing when monitor is null, as it is after onDestroy.
     */
    public void startMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (monitor != null) {
            monitor.startTimer();

        }

    }


    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        LogUtil.logError("playback_per", "onPause");
        isResumed = false;
        // Only a playing player is moved to the background and paused; a player that is not
        // playing is left untouched.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.setForeground(false);
            videoPlayer.pause();
        }
        if (monitor != null) {
            monitor.setForeground(false);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42744, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        LogUtil.logError("playback_per", "onResume");
        isResumed = true;

        // Every resume marks the player as foreground and unmutes it; only later resumes during
        // playback also resume a prepared, paused player and resync time.
        if (videoPlayer != null) {
            videoPlayer.setForeground(true);
            // Example: on the first resume isFirstResume is true, so this branch is skipped and
            // the flag becomes false; on the next resume after a pause it runs if isInPlayback is
            // true.
            if (!isFirstResume && playbackData.isInPlayback()) {
                if (videoPlayer.isPrepared() && videoPlayer.isPaused()) {
                    videoPlayer.resume();
                }
                // Realigns the video with the monitor's clock after the time spent in the
                // background.
                monitor.syncVideoTime();
            }
            videoPlayer.muteAudio(false);
            isFirstResume = false;
        }
        if (monitor != null) {
            monitor.setForeground(true);
        }
    }

    public void onNetworkChange(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("playback_per","onActivityNetChange");
        // Only a disconnect is handled here; after a reconnect, recovery waits for the user to tap
        // the no-network view.
        if (!NetworkUtils.isNetworkConnected()) {
            PlaybackVideoPlayer.getInstance().pause();
            LogUtil.logError("playback_per","onActivityNetChange disconnected");
            stateView.showView(ViewType.NO_NETWORK_VIEW);
        }
    }

    /**
     * Retry entry for both error views: with no network it only reshows that view; otherwise it
     * resumes or re-prepares the player and reloads courseware that failed.
     */
    private void loadFailRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42746, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            stateView.showView(ViewType.NO_NETWORK_VIEW);
            return;
        }
        LogUtil.logError("playback_per", "loadFailRetry palyStatus [ " + videoPlayer.getPlayState() + " ]");
        // Cleared so that the next readiness callback can pass through tryFirstPlay again.
        hasInitSuccess = false;
        stateView.showView(ViewType.LOADING_VIEW);
        // A paused player is resumed in place and the main view returns at once; any other state
        // re-prepares through savePlayState and waits for the callbacks.
        if (videoPlayer.isPaused()) {
            LogUtil.logError("playback_per", "loadFailRetry isPause");
            videoPlayer.resume();
            stateView.showMainView();
        } else {
            LogUtil.logError("playback_per", "loadFailRetry prepare");
            videoPlayer.savePlayState();
        }

        // Courseware is reloaded only when the bridge reports a load failure, so a healthy PPT
        // page is kept.
        if (pptPlugin.getJsBridge().isLoadFail()) {
            LogUtil.logError("playback_per", "loadFailRetry loadUrl ");
            pptPlugin.showCourseware("");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        LogUtil.logError("playback_per", " ----------MvpForeignVideoPresenter 插件开始销毁------ name [ + " + this + " ] ");
        // The player is released and then destroyed, and each field is nulled so that later
        // lifecycle calls skip it through their null checks.
        if (videoPlayer != null) {
            videoPlayer.release(false);
            videoPlayer.destroy();
            videoPlayer = null;
        }
        if (stateHelper != null) {
            stateHelper.unregister();
            stateHelper = null;
        }
        if (monitor != null) {
            monitor.release();
            monitor = null;
        }
        // Clears the shared dispatcher's listeners, which include the one registered in
        // initPlayer.
        PlaybackEventDispatcher.getInstance().clearListeners();
    }
}
