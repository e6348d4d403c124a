/*
 * Runs a lesson replay screen by tying the shared video player to the courseware JS bridge,
 * switching the screen between loading, error, no-network and main views, and reporting
 * watched-time segments. The constructor takes lesson data and the PPT plugin from the controller,
 * then registers retry clicks, a playback event listener and a bridge listener, and starts the
 * player. Playback begins only when the bridge is ready and the player is PREPARING, so whichever
 * of the two callbacks comes last triggers it, and only once. startTime and endTime form a timing
 * segment that recordStartTime opens and recordEndPlay reports and resets. onDestroy releases the
 * player and helpers and clears the dispatcher's listeners.
 */
package com.dradenor.yike.mvp.playback.plugin.video;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.base.PresenterAdapter;
import com.baidu.homework.livecommon.logreport.LastPcContent;
import com.baidu.homework.livecommon.logreport.LivePlayReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.playback.control.PlaybackController;
import com.dradenor.yike.mvp.playback.control.PlaybackProgressListener;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.interact.dispatch.InteractManager;
import com.dradenor.yike.mvp.playback.interact.dispatch.PlaybackSignalPresenter;
import com.dradenor.yike.mvp.playback.page.MvpMathPlayBackFragment;
import com.dradenor.yike.mvp.playback.plugin.video.events.NoOpPlaybackListener;
import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;
import com.dradenor.yike.mvp.plugin.group.toast.ToastUtil;
import com.dradenor.yike.mvp.plugin.ppt.PPTPlugin;
import com.dradenor.yike.mvp.plugin.ppt.state.SignalReceiver;
import com.dradenor.yike.mvp.plugin.video.PlayerStatus;
import com.dradenor.yike.mvp.resourcedown.util.ErrorCodeResolver;
import com.dradenor.yike.mvp.util.LogUtil;
import com.dradenor.yike.mvp.view.state.ViewStateManager;
import com.dradenor.yike.mvp.view.state.ViewType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Also registers as the controller's PlaybackProgressListener, so speed changes arrive through
 * onProgressChanged and split the timing segment.
 */
public class MvpVideoPresenter extends PresenterAdapter implements PlaybackProgressListener {

    /**
     * Read by every PatchProxy.proxy guard below; when a guard reports isSupported, that method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 是否首次 onResume
    private boolean isFirstResume = true;
    // 当前页面是否处于 resume 状态
    private boolean isResumed = false;
    // 是否首次播放
    private boolean isInitialized = false;
    // 返回到当前页面是否首次跳转到上次位置
    private boolean hasSeekedToLastPosition = false;
    /**
     * Speed written into the report by recordEndPlay; onProgressChanged holds the old speed here
     * while closing a segment, then stores the new one.
     */
    private float playbackSpeed = 1.0f;

    /**
     * Used only to format log timestamps as hours, minutes and seconds.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    private ViewGroup container;
    private PlaybackController playbackControl;
    // 视频播放器
    private PlaybackVideoPlayer videoPlayer;
    // 交互的帮助类
    private PlaybackSignalPresenter pptHelper;
    private InteractManager playbackHelper;
    // 课件数据
    private PlaybackData lessonInfo;
    private PPTPlugin pptPlugin;
    // 管理所有UI
    private ViewStateManager viewState;


    /**
     * 初始化调用插件的管理类
     *
     * @param container 容器
     * @param viewState 所有的view操作类
     */
    public MvpVideoPresenter(PlaybackController controller, ViewGroup container, ViewStateManager viewState) {
        LogUtil.logError("playback_per", " ----------MvpVideoPresenter 插件开始初始化------ name [ + " + this + " ] ");
        this.container = container;
        playbackControl = controller;
        // Registers before any other setup so speed changes reach onProgressChanged from the
        // start; onDestroy clears it again.
        playbackControl.setSeekListener(this);
        // lessonInfo and pptPlugin must be set before initHelpers and bindListeners, which both
        // read them.
        lessonInfo = playbackControl.getHost();
        pptPlugin = playbackControl.getPptPlugin();
        this.viewState = viewState;
        isFirstResume = true;
        isInitialized = false;
        // 初始化需要的一些帮助类
        initHelpers();
        // 监听一些列事件
        bindListeners();
    }


    /**
     * 初始化需要的一些帮助类
     */
    private void initHelpers() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42796, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The signal presenter is built from the plugin and the view manager, so it depends on the
        // fields assigned in the constructor.
        pptHelper = new PlaybackSignalPresenter(pptPlugin, viewState);
        playbackHelper = new InteractManager();
    }

    /**
     * 监听一些列事件
     */
    private void bindListeners() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42797, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // 1.初始化loading状态
        viewState.showView(ViewType.LOADING_VIEW);
        // The error view and the no-network view both retry through retryLoad, which rechecks the
        // network first.
        viewState.setErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42813, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                retryLoad();
            }
        });
        viewState.setNoNetworkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 42814, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                retryLoad();
            }
        });
        // 监听页面中的一些列事件
        PlaybackEventDispatcher.getInstance().addListener(new NoOpPlaybackListener() {
            @Override
            public void onMuteChanged(boolean isOpen) {
                if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42815, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // When isOpen is true a background loading view is shown, otherwise the normal
                // loading view.
                if (isOpen) {
                    viewState.showView(ViewType.LOADING_BACKGROUND_VIEW);
                } else {
                    viewState.showView(ViewType.LOADING_VIEW);
                }
            }

            @Override
            public void onQualityChanged(int status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 42816, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This callback is handled as a load failure: the last resolved error code becomes
                // the message, and the view shown depends on whether the device is connected.
                LogUtil.logError("playback_per", "video onError errCode [ " + status + " ] ");
                viewState.setMessage(ErrorCodeResolver.getLastErrorCode());
                if (!NetworkUtils.isNetworkConnected()) {
                    viewState.showView(ViewType.NO_NETWORK_VIEW);
                } else {
                    viewState.showView(ViewType.ERROR_VIEW);
                }
                // Closes any open timing segment, because playback stops at the failure.
                recordEndPlay();
            }

            @Override
            public void onStop() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42817, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("playback_per", "onPrepared success time [ " + (System.currentTimeMillis() - MvpMathPlayBackFragment.startTime) + " ]");
                // The player side of the first-play race; tryFirstPlay does nothing if the bridge
                // is not ready yet.
                tryFirstPlay("video");
            }

            @Override
            public void onStateChanged(int status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 42818, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("playback_per", "onFirstVideoOrAudio time [ " + (System.currentTimeMillis() - MvpMathPlayBackFragment.startTime) + " ]");
                // Replaces the loading view once the first frame or audio arrives; if the page is
                // not resumed, the player is paused right away so it does not play in the
                // background.
                viewState.showMainView();
                if (isResumed) {
                    restoreLastPosition();
                } else {
                    LogUtil.logError("playback_per", "ppt onFirstVideoOrAudio but is not resume , so pause");
                    videoPlayer.pause();
                }
                // 埋点相关
                // 在合适的地方开始记录时间
                recordStartTime();
            }


            @Override
            public void onPause() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42819, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // Each pause or completion closes the segment and passes its endTime to the
                // tracker; each resume opens a new segment whose startTime goes to reportPlayInfo.
                super.onPause();
                recordEndPlay();
                LastPcContent.Tracker.reportEnd(endTime);
            }

            @Override
            public void onResume() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42820, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                super.onResume();
                recordStartTime();
                LastPcContent.Tracker.reportPlayInfo(lessonInfo.lessonId, lessonInfo.preloadData.liveRoomId, startTime, videoPlayer.getPlaySpeed());
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42821, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                super.onComplete();
                recordEndPlay();
                LastPcContent.Tracker.reportEnd(endTime);
            }


        });

        // 2.初始化视频播放器
        videoPlayer = PlaybackVideoPlayer.getInstance();
        // The player is a process-wide singleton, so this setup replaces any previous lesson's
        // source; the call to savePlayState starts the preparation that onStop later completes.
        videoPlayer.initPlayer("test", lessonInfo.courseId,
                lessonInfo.lessonId, container, lessonInfo.getPlaybackType(), lessonInfo.preloadData.liveRoomId);
        videoPlayer.setSource(lessonInfo.preloadData.getPlaybackInfo().lessonVideo);
        LogUtil.logError("MMMMM", lessonInfo.courseId + " , " + lessonInfo.lessonId + " , " + lessonInfo.preloadData.getPlaybackInfo().lessonVideo);

        LogUtil.logError("playback_per", "start prepare [ " + (System.currentTimeMillis() - MvpMathPlayBackFragment.startTime) + " ]");
        videoPlayer.savePlayState();

        // 监听以下fe环境首次加载成功的状态
        pptPlugin.getJsBridge().addListener(new SignalReceiver.EmptyListener() {
            // Called on each bridge state change. A load failure shows the error view, and any
            // other state tries the bridge side of the first-play race.
            @Override
            public void onStateChanged(int jsStatus) {
                if (PatchProxy.proxy(new Object[]{jsStatus}, this, changeQuickRedirect, false, 42822, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("playback_per", "ppt feStatusChange status [ " + jsStatus + " ] time[ " + (System.currentTimeMillis() - MvpMathPlayBackFragment.startTime) + " ]");
                if (pptPlugin.getJsBridge().isLoadFail()) {
                    LogUtil.logError("playback_per", "ppt feStatusChange 【 课件加载失败 】");
                    viewState.showView(ViewType.ERROR_VIEW);
                } else {
                    tryFirstPlay("fe");
                }
            }
        });
    }

    /**
     * 因为初始化时会存在一个竞争的关系 所以当前函数的目的就是只让一个异步的先准备好的来执行
     * 如果video  精灵(前端)准备好了来执行  那么会被触发两次
     */
    private void tryFirstPlay(String from) {
        if (PatchProxy.proxy(new Object[]{from}, this, changeQuickRedirect, false, 42798, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // 已经初始化过了 就不重复执行
        if (isInitialized) {
            // isInitialized is set only after a successful start, so later callbacks from either
            // side are ignored; retryLoad clears it again.
            LogUtil.logError("playback_per", "has init success so return");
            return;
        }

        // 精灵(前端)START_PRELOAD之后消息是否已经返回
        PlayerStatus palyStatus = videoPlayer.getPlayState();
        // The bridge must report isReady, meaning its preload reply has arrived.
        SignalReceiver signalPresenter = pptPlugin.getJsBridge();
        boolean feIsLoadSuccess = signalPresenter.isReady();
        // Only PREPARING counts as ready; any other player state, including one already playing,
        // makes this call return without starting.
        boolean videoIsPrepare = palyStatus == PlayerStatus.PREPARING;
        LogUtil.logError("playback_per", "ppt firstPlay feIsLoadSuccess [ " + feIsLoadSuccess + " ] videoIsPrepare [ "
                + videoIsPrepare + " ] videoStatus [ " + palyStatus + " ] feStatus [ " + signalPresenter.getState() + " ] from [ " + from + " ]");
        // Example: if the video becomes ready first, the "video" call stops here; the later "fe"
        // call finds both ready and starts playback.
        if (!feIsLoadSuccess) {
            LogUtil.logError("playback_per", "ppt firstPlay play 【 error 】 because 【 fe 】 not ready");
            return;
        }
        if (!videoIsPrepare) {
            LogUtil.logError("playback_per", "ppt firstPlay play 【 error 】 because 【 video 】 not ready");
            return;
        }
        // PPT精灵(前端)START_PRELOAD之后消息已经返回,视频加载成功
        LogUtil.logError("playback_per", "ppt firstPlay play 【 success 】 from [ " + from + " ]");
        // The flag is set only after the start call, so an early return above leaves the race
        // open.
        videoPlayer.prepareAfterPlay();
        isInitialized = true;
    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42799, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        isResumed = false;
        // isResumed is read by the first-frame callback, which pauses instead of seeking when the
        // page is in the background.
        videoPlayer.setForeground(false);
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            LogUtil.logError("playback_per", "onPause");
            videoPlayer.pause();

        }
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42800, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        this.isResumed = true;
        videoPlayer.setForeground(true);
        // The first resume is skipped because the first-frame callback starts playback. Later
        // resumes restart the player only when it is paused and buffering.
        if (videoPlayer != null && videoPlayer.isPaused() && !isFirstResume && videoPlayer.isBuffering()) {
            LogUtil.logError("playback_per", "onResume");
            videoPlayer.resume();
            restoreLastPosition();
        }
        // Cleared after every resume, so only the very first resume is excluded above.
        isFirstResume = false;
    }

    /**
     * 网络改变时校验
     */
    public void onNetworkChanged() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42801, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("playback_per", "onActivityNetChange");
        // Only a lost connection is handled; regaining the network changes nothing until the user
        // taps retry.
        if (!NetworkUtils.isNetworkConnected()) {
            PlaybackVideoPlayer.getInstance().pause();
            LogUtil.logError("playback_per", "onActivityNetChange disconnected");
            viewState.showView(ViewType.NO_NETWORK_VIEW);
        }
    }

    /**
     * 首次播放时提示已跳转到上次播放位置
     */
    private void restoreLastPosition() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42802, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // 跳转到上次播放进度
        if (!hasSeekedToLastPosition) {
            // The flag is set before the position check, so the toast can show at most once per
            // presenter, and never if the saved position is 0.
            hasSeekedToLastPosition = true;
            if (PlaybackVideoPlayer.getInstance().getLastPosition() > 0) {
                ToastUtil.showToast("已跳转到上次播放位置");
            }
        }
    }


    /**
     * 失败重新加载时调用
     */
    private void retryLoad() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42803, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Without a network nothing is reset and the no-network view stays up for the next tap.
        if (!NetworkUtils.isNetworkConnected()) {
            viewState.showView(ViewType.NO_NETWORK_VIEW);
            return;
        }
        LogUtil.logError("playback_per", "loadFailRetry palyStatus [ " + videoPlayer.getPlayState() + " ]");
        // Cleared so that tryFirstPlay can run again after the player and bridge reload.
        isInitialized = false;
        viewState.showView(ViewType.LOADING_VIEW);
        // A buffering player is resumed and the main view returns at once; otherwise the player is
        // prepared again, as at setup, and the first-play race repeats.
        if (videoPlayer.isBuffering()) {
            LogUtil.logError("playback_per", "loadFailRetry isPause");
            videoPlayer.resume();
            viewState.showMainView();
        } else {
            LogUtil.logError("playback_per", "loadFailRetry prepare");
            videoPlayer.savePlayState();
        }

        // 如果精灵加载失败了 加载课件(失败后无网络请求逻辑  判断用户自行加载)
        if (pptPlugin.getJsBridge().isLoadFail()) {
            LogUtil.logError("playback_per", "loadFailRetry loadUrl ");
            // The courseware is reloaded only when the bridge reported a load failure; no network
            // request is retried here.
            pptPlugin.showCourseware("");
        }
    }

    /**
     * 当前页面销毁
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42804, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        LogUtil.logError("playback_per", " -------- MvpVideoPresenter 插件开始销毁 ------ name [ + " + this + " ] ");
        // The player is released and destroyed, and the field is set to null, so no player call
        // should follow onDestroy.
        if (videoPlayer != null) {
            videoPlayer.release(true);
            videoPlayer.destroy();
            videoPlayer = null;
        }

        if (playbackHelper != null) {
            playbackHelper.unregister();
            playbackHelper = null;
        }

        if (pptHelper != null) {
            pptHelper.release();
            pptHelper = null;
        }

        if (playbackControl != null) {
            playbackControl.setSeekListener(null);
        }
        // Removes the dispatcher's listeners, including the one added in bindListeners, because
        // the dispatcher is a singleton that would otherwise keep calling this presenter.
        PlaybackEventDispatcher.getInstance().clearListeners();
    }

    /**
     * 开始时调用，记录第一次播放的启动时间
     */
    private void recordStartTime() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42805, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // A segment that is already open is kept, so repeated calls such as onResume followed by
        // the first frame don't move its start.
        if (startTime > 0) return;
        // startTime is declared below with endTime; both are fields shared with the listener
        // callbacks.
        startTime = TimeUtil.getCurrentTimeMillis();
        LogUtil.logError("playback_per", "播放时间记录开始：" + timeFormat.format(new Date(startTime)));
    }

    // 当前播放视频开始记录的时间
    private long startTime;
    // 当前播放视频结束记录的时间
    long endTime;

    /**
     * 埋点函数，上报信息
     */
    private void recordEndPlay() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42806, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // endTime is always updated, even when nothing is reported, because callers pass it to
        // LastPcContent.Tracker.reportEnd right after.
        endTime = TimeUtil.getCurrentTimeMillis();
        // Reports only when a segment is open and has positive length; for example, startTime of 0
        // means the segment was already closed, so nothing is sent.
        if (startTime > 0 && endTime > startTime) {
            LogUtil.logError("playback_per", "PlayPresenter.recordEndPlay, startTime=[" + startTime + "], endTime = [" + endTime + "]");
            // Values below this threshold are only logged; the report is still sent.
            if (startTime < 1561383137 || endTime < 1561383137) {
                LogUtil.logError("playback_per", "PlayPresenter.recordEndPlay ////////////数据展现异常，endTime或者startTime值不对///////////");
            }
            // One report per closed segment, with lesson, room, begin and end times, and the speed
            // held in playbackSpeed at this moment.
            LivePlayReporter.report(
                    "playback",
                    "inclass",
                    "lessonId", lessonInfo.lessonId + "",
                    "from", "mvp",
                    "bt", startTime + "",
                    "et", endTime + "",
                    "liveRoomId", lessonInfo.preloadData.liveRoomId + "",
                    "speed", playbackSpeed + ""
            );
            LogUtil.logError("playback_per", "播放时间记录结束: startTime = " + timeFormat.format(new Date(startTime))
                    + ", endTime = " + timeFormat.format(new Date(endTime)) + ", liveRoomId = " + lessonInfo.preloadData.liveRoomId);
        }
        // Reset on every call, so the next recordStartTime always opens a fresh segment.
        startTime = 0L;
    }

    /**
     * 更新速度的时候调用
     *
     * @param oldState
     * @param newState
     */
    @Override
    public void onProgressChanged(float oldState, float newState) {
        if (PatchProxy.proxy(new Object[]{new Float(oldState), new Float(newState)}, this, changeQuickRedirect, false, 42807, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // oldState is stored first so that the segment closed next is reported at the speed it was
        // played at.
        playbackSpeed = oldState;
        LogUtil.logError("playback_per", "speedUpdate lessonId " + lessonInfo.lessonId + " old speed " + oldState + " new speed " + newState);
        // Closing and reopening splits the timing at the speed change. For example, going from 1.0
        // to 1.5 reports the finished segment with speed 1.0, then starts a new one at the current
        // time.
        recordEndPlay();
        recordStartTime();
        // From here on the new speed applies, so reportPlayInfo below and the next report from
        // recordEndPlay use 1.5 in that example.
        playbackSpeed = newState;
        LastPcContent.Tracker.reportEnd(endTime);
        LastPcContent.Tracker.reportPlayInfo(lessonInfo.lessonId, lessonInfo.preloadData.liveRoomId, startTime, playbackSpeed);
    }

}
