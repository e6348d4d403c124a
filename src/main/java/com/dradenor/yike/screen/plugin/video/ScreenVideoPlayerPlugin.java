/*
 * Drives live-lesson video playback for a screen room. It builds one StreamPlayer over the
 * renderers taken from the two fragments, picks a pull URL from the clarity and CDN lists, and
 * starts, stops or switches that stream as lifecycle callbacks, network changes, event-bus signals
 * and lesson-status updates arrive. initPlayer must run before startPlayback, because it fills
 * cdnUrls, currentUrl and streamPlayer. startPlayback also requires playStatus 1, and
 * checkKickedOut can block startLive on any path. Line and clarity switches both go through
 * switchToUrl, which allows one switch per 3 seconds and calls a callback to roll back indexes
 * when it refuses. Half-mode sessions report numbered player events, and a main-thread handler
 * logs the stream delay while the screen is visible.
 */
package com.dradenor.yike.screen.plugin.video;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.common.net.model.v1.Courselessoncontent;
import com.baidu.homework.common.stat.ActionLogger;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.eventbus.EventBusUtil;
import com.baidu.homework.eventbus.Subscribe;
import com.baidu.homework.eventbus.ThreadMode;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveLifecycleListener;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.baidu.homework.livecommon.logcat.LegacyLogger;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syronix.airclass.live.common.util.LessonStyleUtil;
import com.syronix.airclass.live.config.LiveHostConfig;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.airclass.live.report.LessonStatusHolder;
import com.syronix.airclass.live.report.PlayerReporter;
import com.syronix.common.logger.Logger;
import com.syronix.design.dialog.SheetDialogFactory;
import com.dradenor.streamplayer.LivePlayer;
import com.dradenor.streamplayer.StreamPlayer;
import com.dradenor.streamplayer.Util;
import com.dradenor.yike.screen.LiveRoomPresenter;
import com.dradenor.yike.screen.cache.RoomCacheDefaults;
import com.dradenor.yike.screen.plugin.netnotify2.StatusCheckPlugin;
import com.dradenor.yike.screen.plugin.video.callback.PlayerCallback;
import com.dradenor.yike.screen.plugin.video.helper.CdnHelper;
import com.dradenor.yike.screen.plugin.video.helper.WeakNetHelper;
import com.dradenor.yike.screen.plugin.video.model.LessonStatusModel;
import com.dradenor.yike.screen.plugin.video.view.MaterialsFragment;
import com.dradenor.yike.screen.plugin.video.view.TeacherIconFragment;
import com.dradenor.yike.screen.plugin.video.view.iconstyle.ClassicIconStyle;
import com.dradenor.yike.screen.plugin.video.view.iconstyle.DarkIconStyle;
import com.dradenor.yike.screen.plugin.video.view.iconstyle.LightIconStyle;
import com.dradenor.yike.screen.plugin.videoui.ScreenLiveUiPlugin;
import com.dradenor.yike.screen.praise.TaskRegistry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

public class ScreenVideoPlayerPlugin extends BasePluginPresenter implements LiveLifecycleListener {
    // StreamPlayer 内部console使用 logger
    private static Logger playerLogger = new Logger("stream", true);

    // 切换线路回调
    public interface CdnSwitchCallback {
        /**
         * Called by switchToUrl only when it declines a switch (no list, same URL, or too soon),
         * so callers restore the indexes they changed; it is not called after a switch that goes
         * ahead.
         */
        void onSwitchDone();
    }

    /**
     * Passed as mState to switchToUrl; only clarityChangeType triggers the clarity toast, while
     * lineChangeType shows none.
     */
    private static int clarityChangeType = 1;
    private static int lineChangeType = 2;

    public StreamPlayer streamPlayer;
    public WeakNetHelper mediaController;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so it is shared by every instance; the report methods send nothing while it is null,
     * and switchToUrl compares against it to skip same-URL switches.
     */
    public static String currentUrl;   //当前拉流地址
    /**
     * Refers to the urls list object of the selected clarity entry itself, so updateCdnList's
     * in-place edits of the "hd" entry show up here when that clarity is current.
     */
    private List<Courselessoncontent.ClarityCdnListItem.UrlsItem> cdnUrls;//记录当前清晰度下的待切换CDN数据
    private MaterialsFragment materialsFragment;
    private TeacherIconFragment teacherIconFragment;
    private LessonPlayInfo liveInfo;
    /**
     * Set by onLessonStatusUpdated, setPlayStatus and stopPlay; only 1 counts as live for
     * isLiveLesson, and resumePlayback skips a restart while it is 0.
     */
    private int playStatus;
    private PlayerCallback videoController;
    private boolean isLiveMode;
    private WeakReference<LiveBaseActivity> activityRef;
    private LessonStatusModel statsReporter;
    /**
     * Index into cdnUrls of the line in use; switchLine wraps it to 0 past the end and
     * switchClarity resets it to 0.
     */
    private int cdnIndex = 0;
    private ScreenLiveUiPlugin uiPlugin;
    public SurfaceViewRenderer mainRenderer, subRenderer;
    long lastHomeKeyTime = 0;
    /**
     * Session server time captured in loadCdnUrls and sent with every PlayerReporter report.
     */
    private long liveServerTime;
    /**
     * Last non-empty state read from the player in stopPlayback or releasePlayer; an empty read
     * keeps the previous value, so the stop log and playState still carry a state.
     */
    private String playerState = "";
    /**
     * Wall-clock time of the last switch that went ahead; 0 means none yet, which lets the first
     * switch skip the 3-second check.
     */
    private long lastSwitchTime = 0;
    /**
     * Set by loadCdnUrls; the next resumePlayback shows loading even before the lesson is live,
     * clears the flag, and skips the 10000 report that initPlayer already sent.
     */
    private boolean loadingPending = false;
    /**
     * True between onStop and onStart; it blocks canStartLive and gates both home-key handlers.
     */
    private boolean isStopped = false;
    /**
     * Controls whether delayCheckTask schedules itself again; set in onResume, cleared in onPause.
     */
    private boolean isVisible = false;// 是否可见

    // 每隔三分钟检测一次延时
    private Runnable delayCheckTask = new Runnable() {
        @Override
        public void run() {
            // Delay is server time minus the player's media timestamp, e.g. 1,000,000 minus
            // 998,500 logs 1500. With no player or no timestamp yet, playerTime is 0 and nothing
            // is logged.
            long localTime = TimeUtil.getServerTime();
            long playerTime = (streamPlayer != null ? streamPlayer.getCurrentMediaTimeStamp() : 0);
            long delay = localTime - playerTime;
            if (playerTime > 0) {
                ActionLogger.log("LIVE_VIDEO_TIME_DELAY",
                        "serverTime", localTime + "", "playerTime", playerTime + "", "delay", delay + "");
                LegacyLogger.logError("video delay：" + new KeyValueBuilder().append2("serverTime", localTime)
                        .append2("playerTime", playerTime).append2("delay", delay).build());
            }
            // Posts itself again every 3 minutes only while visible; onPause also removes any
            // pending run, so a hidden screen ends the loop.
            if (isVisible) {// 可见时一直执行
                mainHandler.postDelayed(delayCheckTask, 3 * 60 * 1000);
            }

        }
    };
    SheetDialogFactory loadingDialog = new SheetDialogFactory();
    /**
     * Time of the last slow-network toast; showNetworkSlowHint suppresses new toasts within 5
     * minutes of it.
     */
    private long lastNoNetToastTime = 0; // 网络最后一次提示

    /**
     * Wires both fragments back to this plugin, creates the status model and the weak-network
     * helper, and registers a status listener. liveMode 1 turns on live mode, which sets the side
     * view size and shows the teacher icon with loading and messages.
     */
    public ScreenVideoPlayerPlugin(MaterialsFragment materialsFragment,
                                   TeacherIconFragment teacherIconFragment,
                                   LiveBaseActivity activity,
                                   LessonPlayInfo liveInfo, PlayerCallback videoController,
                                   ScreenLiveUiPlugin uiPlugin) {
        super(activity);
        this.materialsFragment = materialsFragment;
        this.teacherIconFragment = teacherIconFragment;
        this.liveInfo = liveInfo;
        this.videoController = videoController;
        this.isLiveMode = (liveInfo.liveMode == 1);
        activityRef = new WeakReference<>(activity);

        this.materialsFragment.setPlayerPlugin(this);
        this.teacherIconFragment.setPlugin(this);

        statsReporter = new LessonStatusModel(activity, liveInfo.courseId, liveInfo.lessonId, this);
        this.uiPlugin = uiPlugin;
        StatusCheckPlugin.getInstance().addListener(new StatusCheckPlugin.StatusListener() {
            @Override
            public void onStatusChanged(int newStatus) {
                // A status-check value of 2 shows an error message and stops the stream with
                // reason "playerror"; onPlayFailed is ignored here.
                if (newStatus == 2) {
                    StatusCheckPlugin.logger.e("ScreenVideoPlayerPlugin", "显示报错页面");
                    String contStr = getStringRes(2131821398);
                    showMessage(contStr);
                    stopPlayback("playerror");
                }
            }

            @Override
            public void onPlayFailed(int error) {
            }
        });
        mediaController = new WeakNetHelper(activityRef.get());
    }

    /**
     * 根据课程类型设置图标样式
     */
    public void applyLayoutMode() {
        // When the light style applies it wins over every playInfo case; playInfo values outside
        // the listed cases leave the styles unchanged.
        if (LessonStyleUtil.useLightStyle(liveInfo.courseId, liveInfo.lessonId)) {
            materialsFragment.setHintStyle(new LightIconStyle());
            teacherIconFragment.applyStyle(new LightIconStyle());
            return;
        }
        switch (liveInfo.playInfo) {
            case LIVE_LESSON:
            case PLAY_BACK: {
                materialsFragment.setHintStyle(new DarkIconStyle());
                teacherIconFragment.applyStyle(new DarkIconStyle());
                break;
            }
            case MATH_LIVE:
            case MATH_PLAY_BACK: {
                materialsFragment.setHintStyle(new ClassicIconStyle());
                teacherIconFragment.applyStyle(new ClassicIconStyle());
                break;
            }
            default:
                break;
        }
    }

    /**
     * 渲染器&CDN地址初始化
     */
    public void initPlayer() {
        // The CDN list is loaded first because the 10000 report below needs currentUrl and
        // liveServerTime; the renderers are read before the activity check, so they are set even
        // when the activity is gone.
        LegacyLogger.logError("video moduleinitPlayer ");
        // 1. 加载视频线路
        loadCdnUrls();
        // 2. 加载清晰度
        CdnHelper.processClarityList(liveInfo.clarityCdnList);
        // 3. 加载播放器
        mainRenderer = materialsFragment.getRenderer();
        subRenderer = teacherIconFragment.getVideoRenderer();
        reportPlayerEvent(10000, 0, liveInfo.halfMode == 1);
        LiveBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // If the player classes are missing, a toast is shown and streamPlayer stays null; any
        // other failure is only printed, so the player can be null after this method returns.
        try {
            LivePlayer.Options ops = new LivePlayer.Options();
            ops.hw = liveInfo.hardwareDecode;
            // Live mode gives the player the side view size and a border on the main renderer;
            // otherwise the side size is 0 and the side renderer is a new one built here, not the
            // fragment's.
            if (isLiveMode) {
                ops.right_width = liveInfo.rightWidth;
                ops.right_height = liveInfo.rightHeight;
                mainRenderer.EnableBorder();
            } else {
                ops.right_height = 0;
                ops.right_width = 0;
                subRenderer = new SurfaceViewRenderer(activity);
            }
            ops.log_path = DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.Log).getAbsolutePath();
            StreamPlayer.EnableLog();
            LegacyLogger.logError("video module streamPlayer init " + mainRenderer + "----" + subRenderer);
            streamPlayer = StreamPlayer.GetInstance(activity,
                    mainRenderer, subRenderer, ops);
            streamPlayer.setLogWriteListener(new Util.WriteLogListener() {
                @Override
                public void writeLog(int level, String tag, String msg) {
                    playerLogger.e(tag, msg);
                }
            });
            // The listener gets this plugin, the lesson info, the controller and the activity, and
            // the controller receives the player to create its mic plugin.
            LivePlayerListener callback = new LivePlayerListener(this, liveInfo,
                    videoController, activity);
            streamPlayer.SetLivePlayerCallback(callback);
            videoController.createMicPlugin(streamPlayer);

            streamPlayer.SetHttpHost(LiveHostConfig.getHttpHost());
        } catch (NoClassDefFoundError e) {
            ToastUtil.showToast("当前设备不支持播放，请更换手机设备");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void resumePlayback() {
        // Loading shows only when nothing plays, no mic session is active, the network is up, and
        // either the lesson is live or this is the first resume after loadCdnUrls.
        if (!isLivePlaying() && !isOnMic()) {
            boolean netAvailable = NetworkUtils.isNetworkConnected();
            if (netAvailable && (isLiveLesson() || loadingPending)) {
                LegacyLogger.logError("live onResume 有流...显示loading");
                showMaterialsPanel();
            }
        }
        // Offline during a live lesson, the 3-second retry runs. Online, a restart happens only if
        // nothing plays and the status is not 0, and startPlayback itself still requires status 1.
        if (!NetworkUtils.isNetworkConnected() && isLiveLesson()) {
            showNoNetworkThenRetry();
        } else if (NetworkUtils.isNetworkConnected()) {
            showNetworkSlowHint();
            if (isLiveLesson()) {
                hideMessage();
            }
            if (!isLivePlaying() && playStatus != 0) {
                LegacyLogger.logError("live LiveActivity.onResume  -----  start()");
                startPlayback();
            }
        }
        // The first resume after loadCdnUrls uses up the flag instead of reporting, since
        // initPlayer already sent 10000.
        if (loadingPending) {
            loadingPending = false;
        } else {
            reportPlayerEvent(10000, 0, liveInfo.halfMode == 1);
        }
    }

    private void loadCdnUrls() {
        //加载流地址
        if (liveInfo.clarityCdnList != null && liveInfo.clarityCdnList.size() > 0) {
            // The clarity index comes from RoomCacheDefaults.downloadStatus and cdnIndex is 0 at
            // first, so the first URL of the cached clarity becomes currentUrl; an empty clarity
            // list leaves cdnUrls and currentUrl as they were.
            cdnUrls = liveInfo.clarityCdnList.get(RoomCacheDefaults.downloadStatus).urls;
        }

        if (cdnUrls != null && cdnUrls.size() > 0) {
            currentUrl = cdnUrls.get(cdnIndex).url;
        }
        liveServerTime = LiveContext.getSession().getServerTime();
        loadingPending = true;
    }

    /**
     * 建议播放前verify，由于可以中断多次，这里需要加入多种判断message
     */
    public void startPlayback() {
        // The guards run in order: mic session, then live status. Loading shows only when nothing
        // plays or connects and the network is up, and the pull starts only when the player
        // exists, is not already on live, and checkKickedOut returns false.
        if (streamPlayer != null && streamPlayer.isOnMic()) {
            return;
        }
        if (!isLiveLesson()) {
            LegacyLogger.logError("live start() -- 当前没有视频流，不进行拉流 ");
            return;
        }
        LegacyLogger.logError("live LiveActivity.start ");
        if (!isLivePlaying() && !isLiveConnecting() && NetworkUtils.isNetworkConnected()) {
            showMaterialsPanel();
        }
        if (streamPlayer != null && !streamPlayer.isOnLive()) {
            ActionLogger.log("LIVE_CONNECTING", "course",
                    liveInfo.courseId + "",
                    "lesson", liveInfo.lessonId + "",
                    "cdn", currentUrl);
            reportPlayerEvent(10001, 0, liveInfo.halfMode == 1);
            LegacyLogger.logError("live LiveActivity.start 开始拉流");
            if (!checkKickedOut()) {
                // 进入界面第一次开始拉流
                RoomStatEvent.report(RoomStatEvent.START_LIVE,
                        liveInfo.courseId, liveInfo.lessonId);
                streamPlayer.startLive(currentUrl);
            }
        }
    }

    /**
     * 关流，如果播放器存在且正在拉流，就停止拉流
     *
     * @param from 关流原因，用于统计
     */
    public void stopPlayback(String from) {
        if (streamPlayer != null) {
            // Keeps the last non-empty player state for the stop log.
            playerState = !streamPlayer.getState().equals("") ? streamPlayer.getState() : playerState;
            ActionLogger.log("LIVE_STOP_PLAYER", "course",
                    liveInfo.courseId + "", "lesson",
                    liveInfo.lessonId + "", "cdn",
                    currentUrl, "player_status", playerState, "from", from);

            // stopLive is called only when the player is on live, but the controller is told the
            // play ended either way.
            if (streamPlayer.isOnLive()) {
                streamPlayer.stopLive();
            }
        }

        if (videoController != null) {
            videoController.onPlayerEvent(false, "结束连麦，停止直播", from, true);
        }

        LegacyLogger.logError("live liveActivity stop hideLoadingView from：" + from);
        // 不显示loading
        boolean needStopLoading = "home".equals(from);

        // Reason "home" stops the loading view and sends 10015; every other reason only hides it.
        if (needStopLoading) {
            reportPlayerEvent(10015, 0, liveInfo.halfMode == 1);
            materialsFragment.stopLoading();
        } else {
            materialsFragment.hideLoading();
        }
    }

    /**
     * 检测是否被踢下线
     */
    public boolean checkKickedOut() {
        // Uses the controller's isBuffering as the kicked-out test. When it is true, this shows
        // loading and a toast and returns true, and the callers that check the result skip
        // startLive.
        if (videoController.isBuffering()) {
            showMaterialsPanel();
            ToastUtil.showToast("您的账号异地登录，请查看登录状态");
            LegacyLogger.logError("user has bean kick out of account,show loading view");
            return true;
        }
        return false;
    }

    public void retryPlayback() {
        // Offline, it only shows a toast and schedules no retry.
        if (NetworkUtils.isNetworkConnected()) {
            startPlayback();
        } else {
            ToastUtil.showToast(LiveContext.getApplication().getApplicationContext().getString(2131821426));
        }
    }

    private void showNoNetworkThenRetry() {
        // Shows loading, then after 3 seconds starts the pull if the network is back, or shows a
        // message with a retry option; each call schedules a single check.
        showMaterialsPanel();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkConnected()) {
                    startPlayback();
                    hideMessage();
                } else {
                    LegacyLogger.logError("live liveActivity showNoNetWorkStatus hideLoadingView");
                    showMessageWithOption(LiveContext.getApplication().getApplicationContext()
                            .getString(2131821425), true);
                }
            }
        }, 3000);
    }

    //显示网络不稳定提醒
    private boolean showNetworkSlowHint() {
        // Returns true whenever a host activity exists and the connection is up but not Wi-Fi,
        // even when the toast is suppressed; e.g. a call 2 minutes after the last toast returns
        // true and shows nothing. On Wi-Fi or offline it returns false.
        if (getHostActivity() != null && NetworkUtils.isNetworkConnected() && !NetworkUtils.isWifi()) {
            if (System.currentTimeMillis() - lastNoNetToastTime < 5 * 60 * 1000) {
                return true;
            }
            if (mainHandler != null) {
                // The 5-minute check is repeated inside the delayed run, so two calls within 200
                // ms give one toast; the time is stamped only on this path, not in the
                // direct-toast branch.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() - lastNoNetToastTime < 5 * 60 * 1000) return;
                        ToastUtil.showToastRes(2131821157);
                        lastNoNetToastTime = System.currentTimeMillis();
                    }
                }, 200);
            } else {
                ToastUtil.showToastRes(2131821157);
            }
            return true;
        }
        return false;
    }

    public void reportPlayerEvent(int eventCode, int switchCdnActionType, boolean isHalfMode) {
        // Nothing is reported outside half mode, nor while currentUrl is null or the activity is
        // gone.
        if (!isHalfMode) return;
        if (currentUrl != null && activityRef.get() != null) {
            PlayerReporter.report(activityRef.get().getApplicationContext(), eventCode, switchCdnActionType, liveInfo.lessonId, liveServerTime, currentUrl, null);
        }
    }

    public void reportBufferEvent(int eventCode, int switchCdnActionType, boolean isHalfMode, String extValue) {
        // Same gating as reportPlayerEvent, with extValue sent as the extra field.
        if (!isHalfMode) return;
        if (currentUrl != null && activityRef.get() != null) {
            LegacyLogger.logError("buffer Analysis videoplugin" + extValue);
            PlayerReporter.report(activityRef.get().getApplicationContext(), eventCode, switchCdnActionType, liveInfo.lessonId, liveServerTime, currentUrl, extValue);
        }
    }

    private void hideMessage() {
        LegacyLogger.logError("live LiveActivity updateLessonStatusText ..hideMessage.. ");
        materialsFragment.hideMessage();
    }

    private void showMessage(CharSequence content) {
        showMessageWithOption(content, false);
    }

    private void showMessageWithOption(CharSequence content, boolean needRetry) {
        LegacyLogger.logError("live LiveActivity updateLessonStatusText ..showMessage.. ");
        // Showing a message always hides the loading view; in live mode the teacher icon is shown
        // too.
        materialsFragment.hideLoading();
        materialsFragment.showMessage(content, needRetry);

        if (isLiveMode) {
            teacherIconFragment.showIcon();
        }
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public boolean isLivePlaying() {
        return streamPlayer != null && streamPlayer.isLivePlaying();
    }

    public boolean isOnMic() {
        return streamPlayer != null && streamPlayer.isOnMic();
    }

    /**
     * 是否可以开始直播流
     */
    private boolean canStartLive() {
        // False while playing or between onStop and onStart; in that case onLessonStatusUpdated
        // only refreshes the teacher icon for status 1.
        LegacyLogger.logError("live updateLessonStatus 课程状态 --  直播中：" + "isPlaying() " + isLivePlaying() + "  isStop " + isStopped);
        return !(isLivePlaying() || isStopped);
    }

    public boolean isLiveConnecting() {
        try {
            // An exception from the player query is printed and treated as not connecting.
            return streamPlayer != null && streamPlayer.isLiveConnecting();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player first, then the weak-network helper, then all pending handler tasks,
        // then the fragment.
        releasePlayer();
        destroyMedia();
        releaseHandler();
        materialsFragment.release();
    }

    @Override
    public void onResume() {
        // When checkKickedOut returns true, playback is not resumed, but the delay check and the
        // 10016 report still run.
        if (!checkKickedOut()) {
            resumePlayback();
        }
        isVisible = true;
        // The first delay check runs 5 seconds after resume, then every 3 minutes from
        // delayCheckTask.
        mainHandler.postDelayed(delayCheckTask, 5 * 1000);// 进入页面5s后开始检测
        reportPlayerEvent(10016, 0, liveInfo.halfMode == 1);
    }

    @Override
    public void onPause() {
        reportPlayerEvent(10007, 0, liveInfo.halfMode == 1);
        isVisible = false;
        mainHandler.removeCallbacks(delayCheckTask);
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;
    }

    @Override
    public void onHomePressed() {
        // Stops only when the screen is not already stopped, using reason "home", which stops the
        // loading view.
        if (!isStopped) {
            stopPlayback("home");
        }
    }

    @Override
    public void onLongHomePressed() {
        LegacyLogger.logError("live liveActivity listenHomeKey -- longHomeKeyCallback ");
        // Acts only when more than 250 ms have passed since lastHomeKeyTime and the screen is
        // already stopped.
        if (System.currentTimeMillis() - lastHomeKeyTime > 250L) {
            if (isStopped) {
                LegacyLogger.logError("live liveActivity listenHomeKey stop");
                stopPlayback("home");
            }
        }
    }

    @Override
    public void onNetworkChanged() {
        LegacyLogger.logError("live LiveActivity : mWifiReceiver net change " +
                "isPlaying()=" + isLivePlaying());
        // The live-lesson branch runs unless the screen is stopped while the controller is
        // playing. Online, it clears the message and pulls only when showNetworkSlowHint returns
        // false (Wi-Fi); offline, it stops and schedules the 3-second retry. In every other case a
        // playing stream is stopped.
        if (!(isStopped & videoController.isPlaying()) && isLiveLesson()) {
            if (NetworkUtils.isNetworkConnected()) {
                hideMessage();
                if (!showNetworkSlowHint()) {
                    startPlayback();
                }
            } else {
                stopPlayback("network change");
                showNoNetworkThenRetry();
            }
        } else if (isLivePlaying()) {
            stopPlayback("network change");
        }
    }

    /**
     * Together with recordedCdnIndex, this detects when automatic switches have gone through every
     * line once.
     */
    private boolean isFirstSwitch = true;//记录是否是首次切换线路
    private int recordedCdnIndex = 0;// 首次切换线路后的cdnIndex

    /**
     * CDN线路切换 +1
     *
     * @param auto 是否自动切换
     */
    public void switchLine(boolean auto, int actionType) {
        // Needs a line list, a live lesson and no mic session; manual calls get a toast for each
        // refusal, while automatic ones only log.
        if (cdnUrls == null) {
            return;
        }
        if (!isLiveLesson()) {
            if (!auto) {
                ToastUtil.showToast("老师授课状态下才能切换线路哦");
            }
            LegacyLogger.logError("nmediamanager morebtn  线路无流" + auto);
            return;
        }
        if (streamPlayer != null && streamPlayer.isOnMic()) {
            if (!auto) {
                ToastUtil.showToast("当前连麦中，不能切换线路");
            }
            LegacyLogger.logError("nmediamanager morebtn  线路切换连麦中" + auto);
            return;
        }
        StatusCheckPlugin.logger.e("ScreenVideoPlayerPlugin", "changeCDNLine, auto = " + auto);
        // The first automatic switch records the starting index, and each later one checks whether
        // the rotation has come back to it. With 3 lines starting at 0, auto switches go 0→1, 1→2,
        // 2→0, and the next auto call sees 0 == 0 and calls onPlayFailed instead of switching. A
        // manual switch restarts the count.
        if (auto) {
            if (isFirstSwitch) {
                isFirstSwitch = false;
                recordedCdnIndex = cdnIndex;
                StatusCheckPlugin.logger.e("ScreenVideoPlayerPlugin", "切换线路，开始记录index = " + recordedCdnIndex);
            } else {
                StatusCheckPlugin.logger.e("ScreenVideoPlayerPlugin", "切换线路，当前index = " + cdnIndex);
                // 所有线路都已自动切换过一遍
                if (cdnIndex == recordedCdnIndex) {
                    StatusCheckPlugin.getInstance().onPlayFailed();
                    return;
                }
            }
        } else {
            isFirstSwitch = true;
            // 手动点击
        }
        // The old index is kept so that the callback can put cdnIndex back if switchToUrl refuses;
        // e.g. with 3 lines, index 2 wraps to 0, and a refused switch returns it to 2.
        final int currentIndex = cdnIndex;
        cdnIndex++;
        if (cdnIndex >= cdnUrls.size()) {
            cdnIndex = 0;
        }
        switchToUrl(cdnIndex, new CdnSwitchCallback() {
            @Override
            public void onSwitchDone() {
                cdnIndex = currentIndex;
            }
        }, auto, lineChangeType, actionType);
    }

    /**
     * 清晰度切换
     *
     * @param selectedIndex 选中的清晰度
     */
    public void switchClarity(final int selectedIndex) {
        // Same guards as switchLine, but always with toasts, since this path is manual only.
        if (!isLiveLesson()) {
            ToastUtil.showToast("老师授课状态下才能切换清晰度哦");
            LegacyLogger.logError("nmediamanager morebtn  清晰度无流");
            return;
        }
        if (streamPlayer != null && streamPlayer.isOnMic()) {
            ToastUtil.showToast("连麦过程中无法切换清晰度");
            LegacyLogger.logError("nmediamanager morebtn  清晰度切换连麦中");
            return;
        }
        // The previous clarity, cached clarity index, cdnIndex and controller status are saved so
        // the callback can restore all of them if switchToUrl refuses; on success the new clarity
        // starts at its first line and the auto-switch count restarts.
        final int previousStatus = RoomCacheDefaults.downloadStatus;
        final int previousCdnIndex = cdnIndex;
        cdnUrls = liveInfo.clarityCdnList.get(selectedIndex).urls;
        RoomCacheDefaults.downloadStatus = selectedIndex;
        videoController.setPlayStatus(selectedIndex);

        cdnIndex = 0;
        isFirstSwitch = true;// 切换清晰度
        // The action type is 1 for clarity index 0 and 2 for any other index.
        switchToUrl(0, new CdnSwitchCallback() {
            @Override
            public void onSwitchDone() {
                cdnUrls = liveInfo.clarityCdnList.get(previousStatus).urls;
                RoomCacheDefaults.downloadStatus = previousStatus;
                cdnIndex = previousCdnIndex;
                videoController.setPlayStatus(previousStatus);
            }
        }, false, clarityChangeType, (selectedIndex != 0) ? 2 : 1);
    }

    /**
     * Refuses, and calls the callback, when there is no list, when the target URL equals
     * currentUrl, or when less than 3 seconds have passed since the last accepted switch. E.g.
     * with switches at 10.0 s and 12.5 s, the second is refused and lastSwitchTime stays at 10.0
     * s.
     */
    public void switchToUrl(int toIndex, CdnSwitchCallback callback, boolean auto, int mState, int actionType) {
        if (cdnUrls == null) {
            if (callback != null) {
                callback.onSwitchDone();
            }
            return;
        }
        String url = cdnUrls.get(toIndex).url;

        //相同的地址不用切
        if (currentUrl.equals(url)) {
            if (callback != null) {
                callback.onSwitchDone();
            }
            LegacyLogger.logError("nmediamanager morebtn  同地址切换 " + auto + mState);
            return;
        }
        long currentTime = (new Date()).getTime();
        if (lastSwitchTime != 0 && currentTime - lastSwitchTime < 3000) {
            //停留3秒才切换
            if (!auto) {
                ToastUtil.showToast("不要切换的太快哦");
            }
            if (callback != null) {
                callback.onSwitchDone();
            }
            LegacyLogger.logError("nmediamanager morebtn  切换太快 " + auto + mState);
            return;
        }
        // For an accepted switch, the old stream is stopped with reason "changecdn" before
        // currentUrl changes, so the stop log names the old URL; then loading shows and the new
        // URL is pulled if the activity is alive and checkKickedOut returns false.
        lastSwitchTime = currentTime;

        stopPlayback("changecdn");
        showMaterialsPanel();
        currentUrl = url;
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
            if (streamPlayer != null && !checkKickedOut()) {
                ActionLogger.log("LIVE_CONNECTING", "course",
                        liveInfo.courseId + "",
                        "lesson", liveInfo.lessonId + "",
                        "cdn", currentUrl);
                streamPlayer.startLive(currentUrl);
            }
        }
        // The 10005 buffer event with the action type is sent whether or not startLive ran.
        JSONObject json = new JSONObject();
        try {
            json.put("switchCDNActionType", actionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportBufferEvent(10005, 0, liveInfo.halfMode == 1, json.toString());

        LegacyLogger.logError("nmediamanager morebtn 线路正在切换 " + mState + auto + cdnUrls.get(toIndex).title);
        if (mState == clarityChangeType) {
            ToastUtil.showToast("正在切换清晰度，请稍后......");
        }
    }

    public void updateStreamUrl(String streamUrl) {
        // The pushed URL replaces currentUrl without touching cdnUrls or cdnIndex, and is pulled
        // at once unless checkKickedOut returns true.
        ActionLogger.log("LIVE_LCS_RECEIVE", "signNo", "31015",
                "sign", "SIGN_NO_NOTIFY_CHANGE_RTMP", "lesson",
                liveInfo.lessonId + "");
        currentUrl = streamUrl;
        if (!checkKickedOut()) {
            streamPlayer.startLive(currentUrl);
        }
    }

    public void releaseHandler() {
        // Removes every pending task, including delayCheckTask, the retry and the toast runs, then
        // drops the handler; after this, showNetworkSlowHint shows its toast directly.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    public void stopForCancelledClass() {
        ActionLogger.log("LIVE_LCS_RECEIVE", "signNo", "31017",
                "sign", "SIGN_NO_CLASS_CANCLE", "lesson",
                liveInfo.lessonId + "");
        streamPlayer.stopLive();
    }

    public boolean isOnLive() {
        return streamPlayer != null && streamPlayer.isOnLive();
    }

    public void onVideoSizeChanged(int width, int height) {
        // The first video size marks the lesson live (status 1), clears the message, loading and
        // teacher icon, and passes the size to the UI plugin.
        setPlayStatus(1);
        hideMessage();
        materialsFragment.hideLoading();
        teacherIconFragment.hideIcon();
        uiPlugin.onVideoSizeChanged(width, height);
    }

    public void setMute(boolean isMute) {
        // Mute is applied only while the stream plays; otherwise the call has no effect.
        if (streamPlayer != null && streamPlayer.isLivePlaying()) {
            streamPlayer.setMute(isMute);
        }
    }

    public boolean captureFrame() {
        // Returns whether a capture was requested; a frame is taken only while playing or on mic.
        if (streamPlayer != null &&
                (streamPlayer.isLivePlaying() || streamPlayer.isOnMic())) {
            streamPlayer.capture();
            return true;
        } else {
            return false;
        }
    }

    public void pauseMedia() {
        if (mediaController != null) {
            mediaController.onLiveBuffering();
        }
    }

    public void updateCdnList(String cdnUrlStr) {
        // Parses a JSON list of title/url entries and replaces, in place, the URLs of the first
        // clarity entry whose clarity is "hd". With no such entry, or a null or empty parse
        // result, nothing changes.
        List<Courselessoncontent.MultiCdnItem> multiCdnList = new Gson()
                .fromJson(cdnUrlStr, new TypeToken<List<Courselessoncontent.MultiCdnItem>>() {
                }.getType());
        Courselessoncontent.ClarityCdnListItem clarityCdnListItem = null;
        if (liveInfo.clarityCdnList != null && liveInfo.clarityCdnList.size() > 0) {
            for (Courselessoncontent.ClarityCdnListItem item : liveInfo.clarityCdnList) {
                if (TextUtils.equals("hd", item.clarity)) {
                    clarityCdnListItem = item;
                    break;
                }
            }
        }
        if (clarityCdnListItem != null && multiCdnList != null && multiCdnList.size() > 0) {
            clarityCdnListItem.urls.clear();
            for (Courselessoncontent.MultiCdnItem multiCdnItem : multiCdnList) {
                Courselessoncontent.ClarityCdnListItem.UrlsItem item = new Courselessoncontent.ClarityCdnListItem.UrlsItem();
                item.title = multiCdnItem.title;
                item.url = multiCdnItem.url;
                clarityCdnListItem.urls.add(item);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusUtil.LoginRefreshEvent event) {
        // Type 28 starts the pull on currentUrl when the player is neither on live nor on mic and
        // checkKickedOut returns false; type 29 stops it unless a mic session is active.
        if (event.getType() == 28) {
            if (streamPlayer != null && !streamPlayer.isOnLive() && !streamPlayer.isOnMic()) {
                if (!checkKickedOut()) {
                    streamPlayer.startLive(currentUrl);//真正开始拉流播放
                }
            }
        } else if (event.getType() == 29) {
            if (streamPlayer != null && !streamPlayer.isOnMic()) {
                streamPlayer.stopLive();
            }
        }
    }

    public long getServerTime() {
        return TimeUtil.getServerTime();
    }

    public void resumeMedia() {
        if (mediaController != null) {
            mediaController.onLiveRecovered();
        }
    }

    public void releasePlayer() {
        if (streamPlayer != null) {
            // Captures the final player state before release; streamPlayer is set to null in any
            // case, so later calls that check for null skip the player.
            playerState = !streamPlayer.getState().equals("") ? streamPlayer.getState() : playerState;
            streamPlayer.release();
        }
        streamPlayer = null;
    }

    public void destroyMedia() {
        if (mediaController != null) {
            mediaController.release();
        }
    }

    public void hideRenderer() {
        // In non-live mode this toggles the renderer built in initPlayer, not a fragment view.
        subRenderer.setVisibility(View.GONE);
    }

    public void showRenderer() {
        subRenderer.setVisibility(View.VISIBLE);
    }

    public boolean isLiveLesson() {
        // Only status 1 counts; 0, 2, 4, 5 and any other value do not.
        return playStatus == 1;
    }

    public void hideMaterialsPanel() {
        if (materialsFragment != null) {
            materialsFragment.hideLoading();
        }
    }

    public void showMaterialsPanel() {
        // The teacher icon is shown alongside loading only in live mode.
        if (materialsFragment != null) {
            materialsFragment.showLoading();
            if (isLiveMode) {
                teacherIconFragment.showIcon();
            }
        }
    }

    public void refreshTeacherIcon() {
        if (isLiveMode && teacherIconFragment != null) {
            teacherIconFragment.hideIcon();
        }
    }

    /**
     * 关于进班状态的处理
     */
    public void onLessonStatusUpdated(int type, String message) {
        LiveRoomPresenter.roomLessonLogger.e("VideoPlayerPlugin", "LiveActivity.updateLessonStatus " + type);
        // The status is stored before the activity check, so it is kept even after the activity is
        // gone, but no UI change or notification follows then.
        setPlayStatus(type);
        String statusMessage = "";
        // activity已销毁则直接return
        LiveBaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        int status = getPlayStatus();
        // The status reaches LessonStatusHolder and StatusCheckPlugin before the UI branch.
        LessonStatusHolder.getInstance().setLessonStatus(status);
        StatusCheckPlugin.getInstance().onStatusChanged(type);
        //只考虑这几种状态
        switch (status) {
            // Status 0 stops with reason "videobefore". Status 2 stops with "classover" and also
            // releases the controller and the registered tasks. Status 4 stops with "classsleep".
            // Status 5 shows a message with the given text appended and leaves the stream running.
            // Status 1 clears the message and starts the pull if canStartLive allows.
            case 0:
                statusMessage = getStringRes(2131821402);
                showMessage(statusMessage);
                stopPlayback("videobefore");
                break;
            case 2:
                statusMessage = getStringRes(2131821397);
                showMessage(statusMessage);
                stopPlayback("classover");
                videoController.release();
                TaskRegistry.getInstance().releaseByLevel(true);
                break;
            case 1:
                LiveRoomPresenter.roomLessonLogger.e("VideoPlayerPlugin", "live updateLessonStatus 课程状态 --  直播中");
                hideMessage();
                if (canStartLive()) {
                    LiveRoomPresenter.roomLessonLogger.e("VideoPlayerPlugin", "live updateLessonStatus 课程状态 --  直播中，有流: 开始拉流");
                    //推拉流，开始拉流
                    startPlayback();
                } else {
                    LiveRoomPresenter.roomLessonLogger.e("VideoPlayerPlugin", "streamer player is playing true");
                    refreshTeacherIcon();
                }
                break;
            case 4:
                statusMessage = getStringRes(2131821400);
                showMessage(statusMessage);
                stopPlayback("classsleep");
                break;
            case 5:
                statusMessage = getStringRes(2131821393) + message;
                showMessage(statusMessage);
                break;
            default:
                hideMessage();
                break;
        }
        // The controller gets the final status and the message shown, which is empty for status 1
        // and for unlisted values.
        videoController.updateStatus(getPlayStatus(), statusMessage);
    }

    public void stopStatsReporting() {
        // Asks the status model to request the lesson status.
        statsReporter.requestLessonStatus();
    }

    public void reportStats(long startTime, int reportCount, String extraParams) {
        statsReporter.updateLessonStatus(startTime, reportCount, extraParams);
    }

    public int getStatsValue() {
        // Returns the status model's poll interval.
        return statsReporter.getPollInterval();
    }

    private String getStringRes(int resId) {
        return LiveContext.getApplication().getApplicationContext().getString(resId);
    }

    /**
     * 显示状态性动作
     */
    public void showStatusMessage(String action) {
        if (videoController != null) {
            // Passes the action to the controller's player-event hook as a shown event.
            videoController.onPlayerEvent(true, null, action, true);
        }
    }

    public void hideMaterialsOverlay() {
        if (materialsFragment != null) {
            // Calls the fragment's showLoadingImage; showMaterialsOverlay below calls
            // hideLoadingImage.
            materialsFragment.showLoadingImage();
        }
    }

    public void showMaterialsOverlay() {
        if (materialsFragment != null) {
            materialsFragment.hideLoadingImage();
        }
    }

    /**
     * 设置播放器的最大缓冲时间
     */
    public void setSdkDelay(int maxBufferTime, String rate) {
        LegacyLogger.logError("video delay, 设置sdk延迟时间:" + new KeyValueBuilder().append2("time", maxBufferTime)
                .append2("from", rate).build());
        // Applied only when a player exists; the rate string is only logged.
        if (streamPlayer != null) {
            streamPlayer.setMaxBuf(maxBufferTime);
        }
    }

    public void updateTeacherIcon(int avatarId) {
        if (teacherIconFragment != null) {
            teacherIconFragment.showAvatarTip(avatarId);
        }
    }

    /** The player's state last reported to the status check. */
    public static String playState = "";
    /**
     * Timestamp of the newest status signal applied so far.
     */
    private long lastStatusTime;
    private ArrayList<String> hotWords;

    /** Creates the player and starts pulling the stream if the lesson is live. */
    public void startPlay(int classType, int streamType) {
        // The class type and stream type are not used; this creates the player and then starts the
        // pull, which startPlayback does only when the status is 1.
        initPlayer();
        startPlayback();
    }

    /** A lesson status signal stamped with its time: one older than the last applied is dropped. */
    public void onLessonStatusUpdated(long timeStamp, int type, String message) {
        // A timestamp of 0 or less is always applied and does not move lastStatusTime, and an
        // equal timestamp is applied too. E.g. with last 1000, 900 is dropped while 1000 and 1200
        // are applied.
        if (timeStamp > 0 && timeStamp < lastStatusTime) {
            return;
        }
        lastStatusTime = Math.max(lastStatusTime, timeStamp);
        onLessonStatusUpdated(type, message);
    }

    /** The lesson status as the signals and polls set it (0 before, 1 live, 2 ended, 4 break, 5 restart). */
    public int getLessonStatus() {
        return getPlayStatus();
    }

    public void setDecodeMode(int hardDecode, String from) {
        // Only stored in the lesson info, so it takes effect when initPlayer next builds a player;
        // the reason is not used.
        liveInfo.hardwareDecode = hardDecode;
    }

    public void stopPlay(int status, String from) {
        // Sets the status, stops with the given reason, and copies the last player state into the
        // static playState.
        setPlayStatus(status);
        stopPlayback(from);
        playState = playerState;
    }

    public void setClarity(int index) {
        switchClarity(index);
    }

    public boolean isPlaying() {
        // isPlaying, isStreamPlaying and isVodPlaying all report the live stream's play state.
        return isLivePlaying();
    }

    public boolean isStreamPlaying() {
        return isLivePlaying();
    }

    public boolean isVodPlaying() {
        return isLivePlaying();
    }

    public void stopVod() {
        // Stops with reason "exit" and keeps the current status.
        stopPlay(getPlayStatus(), "exit");
    }

    /** Switches the line (auto or by the user), as the bar's reload asks. */
    public void reload(boolean auto, int actionType) {
        // Takes the same path, with the same guards and rotation count, as switchLine.
        switchLine(auto, actionType);
    }

    /** Asks the server for the lesson status now. */
    public void syncLessonStatus() {
        // Calls stopStatsReporting, which asks the model for the lesson status.
        stopStatsReporting();
    }

    public void setHotWords(ArrayList<String> hotWords) {
        this.hotWords = hotWords;
    }

    public void checkState() {
        // The result of checkKickedOut is ignored; only the loading view and toast it may show
        // remain.
        checkKickedOut();
    }

    public void resume() {
        resumePlayback();
    }

    public void hideLoadingView() {
        hideMaterialsPanel();
    }

    public void hideTeacherDefaultIcon() {
        if (teacherIconFragment != null) {
            teacherIconFragment.hideIcon();
        }
    }

    /** On mic the stream keeps going; the status message goes away. */
    public void onMicReady() {
        // Only the message is hidden; the stream is not restarted.
        hideMessage();
    }

    /** Stops the stream and frees the player (the student leaves or is put out of the room). */
    public void release(String from) {
        // Stops first, so the stop log and the controller notification happen while the player
        // still exists, then releases it.
        stopPlayback(from);
        releasePlayer();
    }

    public void setTeacherMute(boolean mute) {
        // Goes through setMute, so the mute takes effect only while the stream plays.
        setMute(mute);
    }
}
