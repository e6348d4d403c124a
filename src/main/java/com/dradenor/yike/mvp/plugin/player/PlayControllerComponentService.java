/*
 * Drives one video player for a recorded lesson room, from loading the preloaded video to
 * releasing the player. The constructor reads the URL, start position, padding config and, during
 * book time, a pseudo-live start time from the caches, then creates the player over two views and
 * watches the room's living status. stop() turns that data into PlayOptions, installs a listener
 * that keeps the ready, errored, progress and finished state, and starts the player. start(),
 * play() and the lifecycle callbacks later resume, pause or rebuild playback from those flags. A
 * main-thread handler polls once a second until a scheduled start time is reached, then calls
 * stop(); in offline mode, progress is saved on pause and on completion.
 */
package com.dradenor.yike.mvp.plugin.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.data.provider.ClassInfoProvider;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.process.EventProcess;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.util.playback.PlayProgressManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.api.LcsNativeAPI;
import com.syronix.airclass.live.util.LiveLogger;
import com.syronix.common.logger.Logger;
import com.syronix.player.controller.BasePlayer;
import com.syronix.player.controller.PlayerEventListener;
import com.syronix.player.controller.PlayerManager;
import com.syronix.player.controller.options.PlayOptions;
import com.syronix.player.model.PlayerCallback;
import com.syronix.player.model.PlayerPadding;
import com.syronix.player.model.ScaleType;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.viewmodel.RecordPlayTimeViewModel;
import com.dradenor.yike.mvp.allspeak.BookSpeakService;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.mix.banxue.BanxueClassUnStartComponentService;
import com.dradenor.yike.mvp.mix.banxue.BanxueStatusQuery;
import com.dradenor.yike.mvp.mix.service.InteractService;
import com.dradenor.yike.mvp.mix.service.definition.info.VideoDefinition;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.own.MyViewUtil;
import com.dradenor.yike.mvp.service.definition.DefinitionTipService;
import com.dradenor.yike.mvp.util.PlayerConfig2;
import com.dradenor.zms.constants.ZmsEngineStreamDefinition;

/**
 * 播放控制组件
 */
@ComponentAlias(name = "录播-播放控制")
public class PlayControllerComponentService extends AbsComponentService implements PlayerComponent {

    /**
     * Consulted by every PatchProxy check at the top of the methods below; when a check reports
     * isSupported, the patched result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("video_play", true);

    /**
     * Created once in the constructor and never replaced, so methods that call it without a null
     * check rely on construction having finished.
     */
    private BasePlayer player;
    /**
     * Passed as the first view to createPlayer and returned by getSurfaceView; secondPlayerView
     * goes in second and is returned by getPlayerView.
     */
    private UnionPlayerView firstPlayerView;
    private UnionPlayerView secondPlayerView;

    protected long lessonId;
    protected long roomId;

    /**
     * Handed to PlayOptions in stop(). It starts from the preloaded or stored position, then
     * follows each onProgress report and is reset to 0 on completion or onEndPageCancel, so a
     * rebuild through stop() restarts near the last reported point.
     */
    private int startPosition;
    /**
     * Read once in loadPreloadedVideo, as is playConfig, and reused by every stop() call.
     */
    private String videoUrl;
    private PlayerPadding playConfig;
    /**
     * Kept in a field so onDestroy can remove the same instance the constructor registered with
     * observeForever.
     */
    private Observer<Boolean> liveStateObserver = b -> onLiveStateChanged(b);

    /**
     * Set by onComplete; no method here sets it back to false. isBuffering returns it, and
     * onResume reads it on the end page.
     */
    private boolean playFinished = false;
    /**
     * 伪直播播放开始时间
     */
    private long hlsLivingStartTime = 0L;

    /**
     * Created lazily by getHandler.
     */
    private Handler handler;

    private UserStatusManager userStatusManager;
    /**
     * True between onPause and onResume; onFirstFrame checks it to hold a first frame that arrives
     * while the page is in the background.
     */
    private boolean paused = false;
    private boolean stopped = false;
    /**
     * Set by the first frame and cleared only in onDestroy; start(), play(), onPause and onResume
     * act on the player only once it is set, or in pseudo-live.
     */
    private boolean ready = false;
    /**
     * Set by onError and by setMuted(true); start() and play() answer it by rebuilding playback
     * through stop().
     */
    private boolean errored = false;
    /**
     * Records in onPause whether the player was playing, so onResume resumes only what was running
     * before.
     */
    private boolean needResume = false;

    /**
     * Stored so onFirstFrame can reapply it to a freshly started player; getSpeed and getVolume
     * both return it.
     */
    private float playbackSpeed = 1.0f;

    /**
     * 真人课开始时间，到时后开始播放
     */
    private long peopleLessonStartTime = 0;
    /**
     * Becomes true once checkPeopleLessonTime sees the scheduled time reached; after that the
     * handler stops reposting message 1109.
     */
    private boolean peopleLessonStarted = false;

    /**
     * The host's activity must be a LiveBaseActivity, because both the stored-position lookup and
     * the living-status observer cast to it. Preloaded data is loaded before the players are made,
     * and the observer is added last.
     */
    public PlayControllerComponentService(ComponentHost host, long roomId, long lessonId,
            UserStatusManager userStatusManager) {
        super(host);
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.userStatusManager = userStatusManager;
        loadPreloadedVideo();
        createPlayers();
        // observeForever is not tied to a lifecycle, so this observer stays registered until
        // onDestroy removes it.
        ViewModelProviders.of((LiveBaseActivity) host.getActivity())
                .get(LivingRoomViewModel.class)
                .livingStatus
                .observeForever(liveStateObserver);
    }

    /**
     * Only a non-null true value acts; it calls setMuted(false), which pauses the player and
     * clears the errored flag. false or null does nothing.
     */
    private void onLiveStateChanged(Boolean isLiving) {
        if (PatchProxy.proxy(new Object[]{isLiving}, this, changeQuickRedirect, false, 45893, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isLiving != null && isLiving) {
            setMuted(false);
        }
    }

    /**
     * Fills the fields that stop() later uses, all read from the preloaded cache for this room and
     * lesson.
     */
    private void loadPreloadedVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TeachingPreloading teachingPreloading = PreloadingCache.getInstance().getValueForce(roomId, lessonId);
        // currentVideoProgress is multiplied by 1000, so a progress of 90 becomes a start position
        // of 90000.
        startPosition = teachingPreloading.mixRoomVideoInfo.currentVideoProgress * 1000;
        logger.e("PlayController", "startPos = " + startPosition);
        Integer storePos = RecordPlayTimeViewModel.of((LiveBaseActivity) host.getActivity()).storedPosition.getValue();
        // A positive stored position wins over the preloaded one; null or 0 keeps the preloaded
        // value.
        if (storePos != null && storePos > 0) {
            logger.e("PlayController", "storePos = " + storePos);
            startPosition = storePos;
        }
        videoUrl = teachingPreloading.mixRoomVideoInfo.videoAddress;
        String serverConfig = teachingPreloading.mixRoomVideoInfo.transparentJson;
        logger.e("PlayController", "serverConfig = " + serverConfig);
        playConfig = PlayerPadding.fromJson(serverConfig);
        logger.e("PlayController", "splitContent = " + playConfig);
        // Outside book time hlsLivingStartTime stays 0, so every hlsLivingStartTime > 0 check
        // below treats the session as normal playback rather than pseudo-live.
        if (BigReaderStateUtil.INSTANCE.isBookTime(roomId, lessonId)) {
            hlsLivingStartTime = ClassInfoProvider.get(roomId, lessonId).classInfo.videoStartTime;
        }
        logger.e("PlayController", "mHlsLivingStartTime = " + hlsLivingStartTime);
    }

    /**
     * Both views are built on the host activity and handed to PlayerManager with two true flags;
     * the returned player is the only one this service uses.
     */
    private void createPlayers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45865, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        firstPlayerView = new UnionPlayerView(host.getActivity());
        secondPlayerView = new UnionPlayerView(host.getActivity());
        logger.e("PlayController", "流媒体根据新分支设置新播放器");
        player = PlayerManager.getInstance().createPlayer(firstPlayerView, secondPlayerView,
                true, true);
    }

    /**
     * Saves progress, records whether to resume later, and pauses the player only when it has
     * shown a frame or runs pseudo-live.
     */
    @Override
    public void onPause(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45866, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPause(owner);
        logger.e("PlayController", "play Controller ComponentService pause life");
        // getVideoHeight returns the player's current position as an int; savePlayProgress drops
        // it when it is 0 or less and stores it only in offline mode.
        savePlayProgress(getVideoHeight(), false);
        paused = true;
        if (isPlaying()) {
            needResume = true;
        } else {
            needResume = false;
        }
        logger.e("PlayController", "pause isNeedResume= " + needResume + " isReady= " + ready);
        // Before the first frame of normal playback the player is left alone here.
        if (ready || hlsLivingStartTime > 0) {
            player.pause();
            InteractService interactService = ServiceLocator.getInstance()
                    .getService(InteractService.class);
            // Rendering stops only during an interaction with no book speaking; because &&
            // short-circuits, consumePermissionRequest is called only when all earlier conditions
            // hold.
            if (interactService != null
                    && interactService.isInteracting()
                    && !isLiveInteractionActive() && !MyViewUtil.INSTANCE.consumePermissionRequest()) {
                player.stopRender();
            }
        }
    }


    /**
     * Marks the service stopped so onResume knows to restart the start-time polling, and cancels
     * any pending 1109 poll while the scheduled start hasn't arrived.
     */
    @Override
    public void onStop(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45867, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onStop(owner);
        stopped = true;
        if (peopleLessonStartTime > 0 && !peopleLessonStarted) {
            getHandler().removeMessages(1109);
        }
    }

    /**
     * True only when a BookSpeakService is registered and reports speaking; with none registered
     * the result is false.
     */
    private boolean isLiveInteractionActive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45868, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        BookSpeakService bookSpeakService = ServiceLocator.getInstance().getService(BookSpeakService.class);
        return bookSpeakService != null ? bookSpeakService.isSpeaking() : false;
    }

    /**
     * Saves only in offline mode and only for a positive playTime. With playFinish the duration
     * replaces playTime, so onComplete's 100 only has to pass the guard. Any exception from the
     * cache lookup or the save is printed and swallowed, so pausing and completion carry on.
     */
    private void savePlayProgress(long playTime, boolean playFinish) {
        if (PatchProxy.proxy(new Object[]{new Long(playTime), new Byte(playFinish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45869, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (playTime <= 0) return;
        if (OfflineCacheHolder.Companion.getInstance().isOfflineMode()) {
            try {
                TeachingInitroom baseTeachingInitRoom = InitRoomCache.getInstance().getValueForce(roomId, lessonId);
                TeachingInitroom.CourseInfo courseInfo = baseTeachingInitRoom.courseInfo;
                if (playFinish) {
                    // Example: with a duration of 600000, both the saved play time and the total
                    // are 600000.
                    playTime = getDuration();
                }
                // courseInfo.lessonId is narrowed to int, and curLiveRoomId becomes a string by
                // concatenation with "".
                PlayProgressManager.savePlayProgress(courseInfo.lessonName, playTime,
                        getDuration(), (int) courseInfo.lessonId, "" + courseInfo.curLiveRoomId, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes onPause: resumes what was playing, restarts rendering during an interaction, and
     * restarts the start-time polling cancelled by onStop.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45870, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        logger.e("PlayController", "play Controller ComponentService resume life");
        paused = false;
        if (ready || hlsLivingStartTime > 0) {
            if (needResume) {
                // On the end page after completion the player stays paused, so coming back from
                // the background doesn't replay the video.
                if (BigReaderStateUtil.INSTANCE.isPeopleEndPage(roomId, lessonId) && playFinished) {
                    //数字人播放完毕后不重新播放
                    logger.e("PlayController", "数字人播放完毕，切后台回来不重新播放");
                } else {
                    player.resume();
                }
            } else {
                // When nothing was playing at pause, playback resumes only if a BanxueStatusQuery
                // is registered, allows live play and reports no interaction. isBanxuePlaying is
                // true with no query, but the null check below then skips the resume.
                if (isBanxuePlaying()) {
                    BanxueStatusQuery banxueStatusQuery = ServiceLocator.getInstance().getService(BanxueStatusQuery.class);
                    if (banxueStatusQuery != null) {
                        if (!banxueStatusQuery.isInInteraction()) {
                            player.resume();
                        }
                    }
                }
            }
            InteractService interactService = ServiceLocator.getInstance().getService(InteractService.class);
            if (interactService != null) {
                // Pairs with stopRender in onPause; render restarts whenever an interaction is
                // running, whether or not it had been stopped.
                if (interactService.isInteracting()) {
                    player.startRender();
                }
            }
        }
        if (stopped) {
            stopped = false;
            if (peopleLessonStartTime > 0 && !peopleLessonStarted) {
                // Removing first keeps a single polling chain: a leftover 1109 message would
                // otherwise run a second loop beside this one.
                getHandler().removeMessages(1109);
                getHandler().sendEmptyMessage(1109);
            }
        }
    }

    /**
     * Builds the full PlayOptions and starts the player. start() and play() call it to rebuild
     * after errors, and checkPeopleLessonTime calls it when the scheduled time arrives. Each call
     * installs a new event listener.
     */
    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45871, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("PlayController", "startPlay = " + startPosition);

        // The player config is loaded on first use only; later calls reuse
        // PlayerConfig2.configJson.
        if (PlayerConfig2.configJson == null) {
            PlayerConfig2.loadConfig();
        }
        boolean isAsync = PlayerConfig2.isPlayerAsync(AppContextHolder.getContext());
        boolean isOffline = OfflineCacheHolder.Companion.getInstance().isOfflineMode();
        String switchRecomment = "";
        ZmsEngineStreamDefinition definition = ZmsEngineStreamDefinition.NONE_STANDARD;

        boolean isMultiClarity = false;
        String multiClarityPlaybackVideoData = "";
        // The null check covers a missing preload entry; the clarity settings then keep their
        // defaults: empty strategy, single clarity and NONE_STANDARD.
        TeachingPreloading teachingPreloading = PreloadingCache.getInstance().getValue(roomId, lessonId);
        if (teachingPreloading != null) {
            switchRecomment = teachingPreloading.switchClarityRecommendStrategy;
            isMultiClarity = teachingPreloading.isMultiClarityStrategySwitch();
            multiClarityPlaybackVideoData = teachingPreloading.mixRoomVideoInfo.multiClarityPlaybackVideoData;
            // definition stays NONE_STANDARD unless the definition info parses and names a default
            // type.
            VideoDefinition videoDefinition = VideoDefinition.getDefinitionInfo(teachingPreloading.mixRoomVideoInfo.definition);
            if (videoDefinition != null) {
                VideoDefinition.DefinitionItem defaultType = videoDefinition.findDefaultType();
                if (defaultType != null) {
                    definition = VideoDefinition.typeToStreamDefinition(defaultType.definitionType);
                }
            }
        }
        boolean isLogSwitch = AppSwitchConfig.getConfig(AppSwitchKeys.ConfigKey.rtc_arc_log).match == 1;
        // The start position is whatever startPosition holds now, so a rebuild after an error or a
        // scheduled start begins from the last reported progress. autoPlay is false, and
        // onFirstFrame pauses again when the page is paused or live play isn't allowed.
        PlayOptions playerConfig = new PlayOptions.Builder(videoUrl)
                .splitContent(playConfig)
                .scaleType(ScaleType.SCALE_TO_CROPPING)
                .autoPlay(false)
                .startPosition(startPosition)
                .looping(true)
                .ntpUrl(buildNtpUrl())
                .debugMode(false)
                .maxCacheTime(LcsNativeAPI.getHDMaxCacheTimeWrapper())
                .linkTimeConfig(BigReaderStateUtil.INSTANCE.parseJsonToMap(LcsNativeAPI.getHDVideoLinkTimeWrapper()))
                .liveRoomId(RoomData.getLiveRoomId(roomId, lessonId))
                .reportRoomId(RoomData.getLiveRoomId(roomId, lessonId))
                .lessonId(lessonId)
                .offline(isOffline)
                .asyncPlayer(isAsync)
                .userId(LiveContext.getInstance().getUserId())
                .progressInterval(500L)
                .soundTouch((int) AppSwitchConfig.getConfig(AppSwitchKeys.ConfigKey.useSoundtouch).match)
                .clarityRecommendStrategy(switchRecomment)
                .multiClarityEnabled(isMultiClarity)
                .multiClarityVideoData(multiClarityPlaybackVideoData)
                .definition(definition)
                .hlsLivingStartTime(hlsLivingStartTime)
                .rtcArcLog(isLogSwitch)
                .publishNewAdd((int)(AppSwitchConfig.getConfig(AppSwitchKeys.ConfigKey.puclishNewAdd).match))
                .build();

        player.setOptions(playerConfig);
        player.setEventListener(new PlayerEventListener() {
                             @Override
                             public void onFirstFrame() {
                                 if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45897, new Class[0], Void.TYPE).isSupported) {
                                     return;
                                 }
                                 super.onFirstFrame();
                                 // From here on, start(), play(), onPause and onResume may act on
                                 // the player directly.
                                 ready = true;
                                 // The page went to the background before the first frame, or live
                                 // play is disallowed: the player is held paused with
                                 // playWhenReady off.
                                 if (paused || !isBanxuePlaying()) {
                                     player.setPlayWhenReady(false);
                                     player.pause();
                                 }
                                 // Reapplies a speed set by setSpeed before this player started.
                                 player.setSpeed(playbackSpeed);
                                 EnterRoomStatistics.report(roomId, lessonId, 1, "进教室播放首帧成功");
                                 EventTracker2.track(LiveStatEvents.playSuccessRateFirstFrame,
                                         new String[]{"isAsync", PlayerConfig2.getPlayerAsyncFlag()}
                                 );
                                 EventTracker2.track(EventProcess.PLAY_FIRST_FRAME);
                             }

                             @Override
                             public void onError(int errCode, String errMsg) {
                                 if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 45898, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                     return;
                                 }
                                 super.onError(errCode, errMsg);
                                 // The next start() or play() sees this flag and rebuilds through
                                 // stop().
                                 errored = true;
                                 player.pause();
                                 EventTracker2.track(LiveStatEvents.playSuccessRatePlayError,
                                         new String[]{"errorCode", errCode + ""}
                                 );
                             }

                             @Override
                             public void onProgress(long progress, boolean ended) {
                                 if (PatchProxy.proxy(new Object[]{new Long(progress), new Byte(ended ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45899, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                                     return;
                                 }
                                 super.onProgress(progress, ended);
                                 // Kept in startPosition so a later rebuild starts from here; the
                                 // long is narrowed to int.
                                 startPosition = (int) progress;
                             }

                             @Override
                             public void onComplete() {
                                 if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45900, new Class[0], Void.TYPE).isSupported) {
                                     return;
                                 }
                                 super.onComplete();
                                 // savePlayProgress swaps the 100 for the duration. Zeroing
                                 // startPosition makes the next rebuild start from the beginning,
                                 // and playFinished keeps onResume from replaying on the end page.
                                 savePlayProgress(100, true);
                                 startPosition = 0;
                                 playFinished = true;
                             }
                         }

        );
        // Started only after options and listener are set, so the first callbacks reach the
        // listener above.
        player.start();
        EventTracker2.track(LiveStatEvents.playSuccessRateStart,
                new String[]{"isAsync", PlayerConfig2.getPlayerAsyncFlag()}
        );
    }

    private String buildNtpUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45872, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String ntpUrl = LiveLogger.getNtpHost();
        logger.e("PlayController", "tag5 ntpUrl= " + ntpUrl);
        if (!TextUtils.isEmpty(ntpUrl)) {
            return "https://" + ntpUrl;
        }
        return "";
    }

    /**
     * Doesn't move the player. A positive position is stored as the scheduled start time and
     * polling begins at once; 0 or less is ignored. The value is compared with
     * TimeUtil.getCurrentTime, so it must use the same units.
     */
    @Override
    public void seekTo(long position) {
        if (PatchProxy.proxy(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 45873, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (position > 0) {
            peopleLessonStartTime = position;
            logger.e("PlayController", "tag5 mPeopleLessonStartTime= " + peopleLessonStartTime);
            getHandler().sendEmptyMessage(1109);
        }
    }

    /**
     * Created on first use on the main looper, so polling and checkPeopleLessonTime run on the
     * main thread alongside the lifecycle callbacks.
     */
    private Handler getHandler() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45874, new Class[0], Handler.class);
        if (result.isSupported) {
            return (Handler) result.result;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 45901, new Class[]{Message.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Each 1109 message checks the time and posts the next one 1000 ms later. The
                    // message posted in the tick that starts playback finds peopleLessonStarted
                    // true and ends the chain.
                    if (msg.what == 1109 && !peopleLessonStarted) {
                        checkPeopleLessonTime();
                        sendEmptyMessageDelayed(1109, 1000);
                    }
                }
            };
        }
        return handler;
    }

    /**
     * Example: scheduled at now + 2500, diff is 2500, then about 1500 and 500 on later polls; the
     * poll where diff reaches 0 or below marks the lesson started and calls stop(). The flag is
     * set before stop(), so no later poll starts playback twice.
     */
    private void checkPeopleLessonTime() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45875, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("PlayController", "tag5 deal people lesson time");
        if (!peopleLessonStarted && peopleLessonStartTime > 0) {
            long diff = peopleLessonStartTime - TimeUtil.getCurrentTime();
            if (diff <= 0) {
                peopleLessonStarted = true;
                stop();
            }
        }
    }

    /**
     * Returns true once playback has completed, per playFinished.
     */
    @Override
    public boolean isBuffering() {
        return playFinished;
    }

    /**
     * Both getters return startPosition: the preloaded or stored position before playback, the
     * last progress during it, and 0 after completion or onEndPageCancel.
     */
    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public int getStartTime() {
        return startPosition;
    }

    /**
     * Pauses the player and copies mute into errored. true makes the next start() or play()
     * rebuild through stop(); false clears that flag.
     */
    @Override
    public void setMuted(boolean mute) {
        if (PatchProxy.proxy(new Object[]{new Byte(mute ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45876, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.pause();
        errored = mute;
    }

    @Override
    public void setLooping(boolean looping) {
        if (PatchProxy.proxy(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 45877, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        player.setLooping(looping);
    }

    /**
     * Three cases: errored clears the flag and rebuilds through stop(); ready resumes if live play
     * is allowed; neither makes no player call.
     */
    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (errored) {
            // 出错后重新触发一次播放
            errored = false;
            stop();
        } else if (ready) {
            if (isBanxuePlaying()) {
                player.resume();
            }
        }
    }

    /**
     * True when no BanxueStatusQuery is registered or the registered one allows live play.
     */
    private boolean isBanxuePlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45879, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        BanxueStatusQuery banxueStatusQuery = ServiceLocator.getInstance()
                .getService(BanxueStatusQuery.class);
        return banxueStatusQuery == null || banxueStatusQuery.allowLivePlay();
    }

    /**
     * Seeks the running player except in pseudo-live, where a positive hlsLivingStartTime blocks
     * every seek.
     */
    @Override
    public void setStartPosition(long position) {
        if (PatchProxy.proxy(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 45880, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (hlsLivingStartTime <= 0) {
            player.seekTo(position);
        } else {
            logger.e("PlayController", "伪直播时禁止seek");
        }
    }

    @Override
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45881, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return player.isPlaying();
    }

    /**
     * The speed is stored before it is applied, so a player rebuilt later gets it back in
     * onFirstFrame.
     */
    @Override
    public void setSpeed(float speed) {
        if (PatchProxy.proxy(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 45882, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        playbackSpeed = speed;
        player.setSpeed(speed);
    }

    /**
     * Any state other than ready-without-error clears errored and calls stop(). Example: called
     * before the first frame, it starts a fresh stop() pass rather than waiting.
     */
    @Override
    public void play() {
        if (ready && !errored) {
            if (isBanxuePlaying()) {
                player.resume();
            }
        } else {
            errored = false;
            stop();
        }
    }

    /**
     * A time at or before TimeUtil.getCurrentTime plays immediately through play(); a later time
     * goes to seekTo and nothing plays until it arrives.
     */
    @Override
    public void playAt(long startTimeMs) {
        if (startTimeMs <= TimeUtil.getCurrentTime()) {
            play();
        } else {
            // seekTo polls the clock once a second and starts playback at that time.
            seekTo(startTimeMs);
        }
    }

    /**
     * Passed to player.addListener, not setEventListener; a null listener or null player is
     * ignored.
     */
    @Override
    public void addPlayerEventListener(PlayerEventListener listener) {
        if (listener != null && player != null) {
            player.addListener(listener);
        }
    }

    /**
     * Rewinds to 0 and pauses, and zeroes startPosition so a rebuild also starts at the beginning;
     * skipped in pseudo-live or with no player.
     */
    @Override
    public void onEndPageCancel() {
        if (player == null || hlsLivingStartTime > 0) {
            return;
        }
        startPosition = 0;
        player.seekTo(0);
        player.pause();
    }

    /** The speed last set (1.0 until setSpeed is called). */
    @Override
    public float getSpeed() {
        return playbackSpeed;
    }

    /**
     * Returns playbackSpeed, the same value as getSpeed.
     */
    @Override
    public float getVolume() {
        return this.playbackSpeed;
    }

    /**
     * Returns player.getCurrentPosition narrowed to int; onPause passes it to savePlayProgress as
     * the play time.
     */
    @Override
    public int getVideoHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45884, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return (int) player.getCurrentPosition();
    }

    /**
     * Duration narrowed to int; savePlayProgress uses it for both the finished play time and the
     * total.
     */
    @Override
    public int getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45885, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return (int) player.getDuration();
    }

    /**
     * Returns player.getPlayTime, a different player call from the getCurrentPosition behind
     * getVideoHeight.
     */
    @Override
    public long getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45886, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return player.getPlayTime();
    }

    /**
     * Passes straight to the player without touching this service's flags or options.
     */
    @Override
    public void prepare(String url, PlayerCallback listener) {
        if (PatchProxy.proxy(new Object[]{url, listener}, this, changeQuickRedirect, false, 45887, new Class[]{String.class, PlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        player.prepare(url, listener);
    }

    @Override
    public UnionPlayerView getSurfaceView() {
        return firstPlayerView;
    }

    @Override
    public UnionPlayerView getPlayerView() {
        return secondPlayerView;
    }

    /**
     * Uses the same setEventListener call as stop(), so a later stop() installs its own listener
     * again.
     */
    @Override
    public void setPlayerListener(PlayerEventListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 45889, new Class[]{PlayerEventListener.class}, Void.TYPE).isSupported) {
            return;
        }
        player.setEventListener(listener);
    }

    /**
     * When the teacher stream is synced but class hasn't started, a toast is shown and nothing
     * switches, not even the tip. Otherwise the tip shows first and the label maps to a stream
     * definition. Matching is exact and case-sensitive: "hd", null or any other string gives
     * NONE_STANDARD.
     */
    @Override
    public void setDataSource(String definition) {
        if (PatchProxy.proxy(new Object[]{definition}, this, changeQuickRedirect, false, 45890, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (BigReaderStateUtil.INSTANCE.isTeacherStreamSynced(roomId, lessonId)) {
            if (!BigReaderStateUtil.INSTANCE.isClassStarted(roomId, lessonId)) {
                ToastUtil.showToast("老师授课状态下才能切换清晰度哦");
                return;
            }
        }
        final DefinitionTipService tipService = ServiceLocator.getInstance()
                .getService(DefinitionTipService.class);
        if (tipService != null) {
            tipService.showTip("清晰度切换中，请稍等...");
        }
        ZmsEngineStreamDefinition streamDefinition = ZmsEngineStreamDefinition.NONE_STANDARD;
        if ("SD".equals(definition)) {
            streamDefinition = ZmsEngineStreamDefinition.DEFINITION_STANDARD;
        } else if ("HD".equals(definition)) {
            streamDefinition = ZmsEngineStreamDefinition.DEFINITION_HIGH;
        } else if ("FHD".equals(definition)) {
            streamDefinition = ZmsEngineStreamDefinition.DEFINITION_SUPER;
        } else if ("AUTO".equals(definition)) {
            streamDefinition = ZmsEngineStreamDefinition.DEFINITION_AUTO;
        }
        player.switchDefinition(streamDefinition);
    }

    /**
     * Registers this service through the superclass first, then creates and registers a
     * BanxueClassUnStartComponentService for the same room and lesson; the superclass result is
     * returned.
     */
    @Override
    public <C extends AbsComponentService> C register() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45891, new Class[0], AbsComponentService.class);
        if (result.isSupported) {
            return (C) result.result;
        }
        C c = super.register();
        BanxueClassUnStartComponentService componentService = new BanxueClassUnStartComponentService(ServiceLocator.getInstance(), roomId, lessonId);
        componentService.register();
        return c;
    }

    /**
     * A failing release is printed and swallowed, so the flags are still reset and the observer
     * still removed.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 45892, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        if (player != null) {
            try {
                player.release();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }
        errored = false;
        paused = false;
        ready = false;
        stopped = false;
        // Must be the same liveStateObserver instance passed to observeForever, or the living
        // status keeps holding this service.
        ViewModelProviders.of((LiveBaseActivity) host.getActivity())
                .get(LivingRoomViewModel.class)
                .livingStatus
                .removeObserver(liveStateObserver);
    }
}
