/*
 * Drives the playback seek bar of a recorded lesson: it reads room config to decide whether the
 * bar shows, wires the bar's drag events to the signal triggers, the progress reporter and the
 * progress tracker, and keeps the bar, the time overlay and the bottom bar plugin in step with the
 * player. The constructor registers a player listener, and attach must then be called once with
 * the root view to build the views, gestures and auto-hide handler. Player callbacks and drag
 * callbacks both write the shared isSeeking and durationMs fields, and release undoes what attach
 * started.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingRoomViewModel;
import com.baidu.homework.livecommon.baseroom.config.RustSwitchConfig;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.airclass.live.progresstrack.ProgressTrackManager;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.yike.mvp.chatbook.BigReaderStateUtil;
import com.dradenor.yike.mvp.container.signal.v2.SignalLogger;
import com.dradenor.yike.mvp.host.MvpHost;
import com.dradenor.yike.mvp.mix.service.gesture.GestureHelper;
import com.dradenor.yike.mvp.mix.service.gesture.GestureLog;
import com.dradenor.yike.mvp.mix.service.gesture.view.GestureTopView;
import com.dradenor.yike.mvp.mix.service.gesture.view.GestureViewCallback;
import com.dradenor.yike.mvp.mix.service.gesture.view.SeekTextOverlay;
import com.dradenor.yike.mvp.mix.service.gesture.view.SeekThumbnailView;
import com.dradenor.yike.mvp.plugin.bar.BarBottomHelper;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.playback.plugin.bar.widget.PlaybackSeekView;
import com.dradenor.yike.mvp.record.signals.InteractSignalEntry;
import com.dradenor.yike.mvp.record.signals.RecordSignalManager;
import com.dradenor.yike.mvp.util.DeviceTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One controller serves one course and lesson pair; the course and lesson ids key every cache
 * lookup and tracking event below.
 */
public class SeekBarController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PlaybackSeekView seekView;
    private Context context;
    private GestureViewCallback gestureOverlay;
    /**
     * Set only in onPrepared from the player; it stays 0 until then, so every drag offset computes
     * to 0 and setupSeekPoints does nothing.
     */
    private long durationMs;
    /**
     * True from onStartChange until onSeekCompleted, onPrepared, endSeek or setSeeking(false)
     * clears it; while true, onTimeCount skips its progress updates so playback ticks do not
     * overwrite the dragged position.
     */
    private boolean isSeeking;
    private ViewGroup rootView;
    private ViewGroup contentView;
    /**
     * Decided once in the constructor and left false when the config lookup throws.
     */
    private boolean progressBarVisible;
    /**
     * Created in attach; message 101 hides the control bar, and each drag end and each
     * controlBarShowing change to true schedules it 5000 ms ahead.
     */
    private SeekBarHandler handler;
    private GestureTopView gestureTouchView;

    private long courseId;
    private long lessonId;
    /**
     * Cached lazily by getBarPlugin once the host's bar plugin turns out to be a
     * RecordLiveTimeManager.
     */
    private RecordLiveTimeManager barPlugin;

    private GestureHelper gestureManager;
    /**
     * Stays empty unless progress upload is enabled in attach; release passes it to stopTrack
     * either way.
     */
    private String trackKey;

    /**
     * Kept in a field so release can detach the same instance from controlBarShowing.
     */
    private Observer roomObserver;

    /**
     * Picks the source for every drag event and question lookup: RecordSignalTrigger2 and
     * RustInteractUtil when true, RecordSignalTrigger and RecordSignalManager otherwise.
     */
    private boolean useRustInteract;

    public SeekBarController(long courseId, long lessonId) {
        this.isReady = false;
        isSeeking = false;
        progressBarVisible = false;
        gestureManager = null;
        trackKey = "";

        this.courseId = courseId;
        this.lessonId = lessonId;

        // Any null along this config chain throws, and the empty catch leaves progressBarVisible
        // false, so the bar starts hidden.
        try {
            int progressbarType = InitRoomCache.getInstance().getValue(courseId, lessonId).studentTplConf.styleConfigDTO.progressbarVisible.type;
            if (progressbarType == 2) {
// 类型 2 时由课程是否已结束决定进度条显示
                TeachingPreloading data = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(this.courseId, this.lessonId);
                progressBarVisible = data.mixRoomVideoInfo.isFinishLesson == 1;
            } else {
                // Every type other than 2 goes through StyleConfigDTO.isSwitchOn.
                progressBarVisible = StyleConfigDTO.isSwitchOn(progressbarType);
            }
        } catch (Exception e) {

        }

        SignalLogger.RecoverLog.logInfo("SeekBarController", "\u662f\u5426\u663e\u793a\u8fdb\u5ea6\u6761: " + progressBarVisible);

        // The listener only binds if a PlayerComponent service exists at construction time;
        // otherwise this controller never gets player callbacks.
        bindPlayerCallbacks();

        useRustInteract = RustSwitchConfig.isRustEnabled(courseId, lessonId);
    }

    /**
     * The root view's context is cast to Activity, FragmentActivity and LifecycleOwner here, and
     * to MvpHost in getBarPlugin, so it must be all of them.
     */
    public void attach(ViewGroup rootView) {
        if (PatchProxy.proxy(new Object[]{rootView}, this, changeQuickRedirect, false, 48831, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        this.rootView = rootView;
        this.context = rootView.getContext();
        contentView = (ViewGroup) ((Activity) context).findViewById(R.id.vh_live_play_content);
        PlayProgressReporter.getInstance().start(courseId, lessonId);
            try {
                // Upload tracking starts only when this config type is 1 and the device is not
                // offline; offline forces the type to 0.
                int progessUpload = InitRoomCache.getInstance().getValue(courseId, lessonId).studentTplConf.styleConfigDTO.playbackUploadProgress.type;

                if (OfflineCacheHolder.Companion.getInstance().isOffline()) {
                    progessUpload = 0;
                }
                if (progessUpload == 1) {
                    SignalLogger.RecoverLog.logInfo("SeekBarController", "\u652f\u6301\u8fdb\u5ea6\u6253\u70b9\u4e0a\u4f20");
                    long liveRoomId = InitRoomCache.getInstance().getValue(courseId, lessonId).courseInfo.curLiveRoomId;
                    // Prefixing with this controller's hash keeps keys apart per instance; for
                    // example, hash 123456 and room 789 give "123456_789".
                    trackKey = this.hashCode() + "_" + liveRoomId;
                    ProgressTrackManager.getInstance().startTrack(context, trackKey, courseId, lessonId, liveRoomId);
                } else {
                    SignalLogger.RecoverLog.logError("SeekBarController", "\u4e0d\u652f\u6301\u8fdb\u5ea6\u6253\u70b9\u4e0a\u4f20");
                }
            } catch (Exception e) {
                SignalLogger.RecoverLog.logError("SeekBarController", "\u4e0d\u652f\u6301\u8fdb\u5ea6\u6253\u70b9\u4e0a\u4f20");
                e.printStackTrace();
            }

        // initSeekView must run before gestureManager.attach, because it creates gestureTouchView,
        // and gestureManager must already be set so initSeekView's syncGestureVisibility can reach
        // it.
        gestureManager = GestureHelper.companion.getInstance();
        initSeekView();
        gestureManager.attach((Activity) context, this, gestureTouchView);
        gestureManager.bindViews();
        SeekProgressController.getInstance().bindSeekView(seekView);

        // The handler is built after initSeekView, while the seek listener created there uses it;
        // this works because drag callbacks only arrive later from user touches.
        handler = new SeekBarHandler();

        // On every change of controlBarShowing, true restarts the 5000 ms hide timer and false
        // cancels it.
        roomObserver = new Observer() {
            @Override
            public void onChanged(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 48852, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleChanged((Boolean) o);
            }

            public void handleChanged(Boolean isVisible) {
                if (PatchProxy.proxy(new Object[]{isVisible}, this, changeQuickRedirect, false, 48851, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateAutoHide(isVisible);
            }
        };
        LivingRoomViewModel.get((FragmentActivity) context).controlBarShowing.observe((LifecycleOwner) context, roomObserver);
    }

    /**
     * Builds the seek bar, the overlays and the drag listener; it reads InitRoomCache and
     * InitCache without a try block, so both must already hold this lesson's data.
     */
    private void initSeekView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        seekView = (PlaybackSeekView) rootView.findViewById(R.id.vh_play_seek_view);

        // Touches in the larger touch-area view are passed to the seek view through
        // SeekTouchForwarder.
        final ViewGroup touchArea = rootView.findViewById(R.id.vh_play_seekview_touch_area);
        SeekTouchForwarder touchForwarder = new SeekTouchForwarder();
        touchForwarder.bindTouchForwarding(seekView, touchArea);

        StyleConfigDTO.PlaybackCompletePrompt playbackCompletePrompt = InitRoomCache.getInstance().getValue(this.courseId, this.lessonId).studentTplConf.styleConfigDTO.playbackCompletePrompt;
        // When the playback-complete prompt is on, the bar starts INVISIBLE whatever
        // progressBarVisible says.
        if (playbackCompletePrompt != null && StyleConfigDTO.isSwitchOn(playbackCompletePrompt.type)) {
            seekView.setVisibility(View.INVISIBLE);
        } else {
            seekView.setVisibility(progressBarVisible ? View.VISIBLE : View.INVISIBLE);
        }

        // Gestures are enabled only if the bar ended up VISIBLE.
        syncGestureVisibility();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflated layout fills the video container at MATCH_PARENT in both directions.
        View frameView = inflater.inflate(R.layout.layout_fullfg_playback_sliding, null, false);
        ViewGroup rootVideo = (ViewGroup) rootView.findViewById(R.id.fl_contain_video_has_fg);
        rootVideo.addView(frameView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TeachingInit initInfo = (TeachingInit) InitCache.getInstance().getValueForce(courseId, lessonId);

        boolean thumbnailSwitchOpen = initInfo.isThumbnailSwitchOpen();
        seekPointHelper = new ThumbnailLoader(courseId, lessonId, context.getApplicationContext());

        // The text overlay is the default; postInitGestureView may later swap in a thumbnail view.
        gestureOverlay = new SeekTextOverlay((Activity) context);

        if (thumbnailSwitchOpen) {
            // The readiness check runs off the main thread, and the view swap is posted back
            // through contentView.
            new Thread(this::postInitGestureView).start();
        }

        gestureTouchView = new GestureTopView((Activity) context, contentView);

        // preProgressForTouch uses -1 to mean no drag move seen since the last end; lastProgress
        // gives the drag direction; dragStartProgress feeds the start time in the seek event.
        seekListener = new PlaybackSeekView.SeekChangeListener() {
            float preProgressForTouch = -1;
            float lastProgress;
            float dragStartProgress;

            @Override
            public void onStartTrackingTouch() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48856, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ControlBarListener barListener = ComponentServices.ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (barListener != null) {
                    barListener.setTouching(true);
                }
            }

            @Override
            public void onStopTrackingTouch() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48857, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ControlBarListener barListener = ComponentServices.ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (barListener != null) {
                    barListener.setTouching(false);
                }
            }

            @Override
            public void onChangeProgress(float progress) {
                if (PatchProxy.proxy(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 48858, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Progress is a fraction of the duration; for example, 0.25 of 600000 ms gives
                // 150000 ms.
                long timeOff = (long) (progress * durationMs);
                if (useRustInteract) {
                    RecordSignalTrigger2.getInstance().onSeek(progress, timeOff);
                } else {
                    RecordSignalTrigger.getInstance().onDragging(progress, timeOff);
                }
                PlayProgressReporter.getInstance().onDragProgress(progress, timeOff);
                updateProgress2(timeOff, "onChangeProgress");
                SignalLogger.RecoverLog.logInfo("SeekBarController", "onChangeProgress -- progress: " + progress + " , time: " + timeOff);

                // The first move after a drag end has no earlier position, so the overlay is not
                // told a direction until the second move.
                if (preProgressForTouch != -1) {
                    String name = "";
                    if (useRustInteract) {
                        InteractSignalEntry entry = RustInteractUtil.findInteractAt(timeOff);
                        name = entry != null ? entry.name : "";
                    } else {
                        name = RecordSignalManager.getInstance().getQuestionContent(timeOff);
                    }
                    // A move counts as forward when progress is above the previous move's value,
                    // so 0.40 after 0.35 is forward.
                    gestureOverlay.onGestureResult(progress > lastProgress, name);
                }
                GestureLog.INSTANCE.getLogger().e("onChangeProgress", "拖拽中...preProgressForTouch=" + progress);
                preProgressForTouch = progress;
                lastProgress = progress;
            }

            @Override
            public void onEndChange(float progress) {
                if (PatchProxy.proxy(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 48859, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Resetting the marker makes the next drag's first move skip the overlay again.
                preProgressForTouch = -1;
                GestureLog.INSTANCE.getLogger().e("onEndChange", "结束拖拽 preProgressForTouch=-1");
                gestureOverlay.onGestureCleared();

                long timeOff = (long) (progress * durationMs);
                if (useRustInteract) {
                    RecordSignalTrigger2.getInstance().onSeekFinish(progress, timeOff);
                } else {
                    RecordSignalTrigger.getInstance().onDragEnd(progress, timeOff);
                }
                PlayProgressReporter.getInstance().onDragEnd(progress, timeOff);
                // The tracker takes seconds; for example, 150000 ms becomes 150.
                ProgressTrackManager.getInstance().recordPoint(-1, (int) (timeOff / 1000), "进度条");
                SignalLogger.RecoverLog.logInfo("SeekBarController", "data signalID seek ********************* [ " + timeOff + " ] *********************");
                // After a drag ends, the control bar hides in 5000 ms unless a new drag start
                // clears it first.
                handler.sendEmptyMessageDelayed(101, 5000);

                // The drag start is sent as a float product, for example 0.1 × 600000 gives
                // "60000.0", while the end is a whole millisecond value.
                EventTracker2.track(LiveStatEvents.playbackSeekStartEndTime, "courseID", "" + courseId, "lessonID", "" + lessonId, "drag_start_time", "" + (dragStartProgress * durationMs), "drag_end_time", "" + timeOff);
                EventTracker2.track(LiveStatEvents.singleProgressClickTime, "courseID", "" + courseId, "lessonID", "" + lessonId, "click_time", "" + timeOff);

                ControlBarListener barListener = ComponentServices.ServiceLocator.getInstance().getService(ControlBarListener.class);
                if (barListener != null) {
                    barListener.setTouching(false);
                }
            }

            @Override
            public void onStartChange(float progress) {
                if (PatchProxy.proxy(new Object[]{Float.valueOf(progress)}, this, changeQuickRedirect, false, 48860, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                long timeOff = (long) (progress * durationMs);

                if (useRustInteract) {
                    RecordSignalTrigger2.getInstance().onSeekStart(progress, timeOff);
                } else {
                    RecordSignalTrigger.getInstance().onDragStart(progress, timeOff);
                }
                PlayProgressReporter.getInstance().onDragStart(progress, timeOff);

                lastProgress = progress;
                dragStartProgress = progress;
                // Clears all pending messages, including the 101 hide, so the bar stays shown
                // during the drag.
                handler.removeCallbacksAndMessages(null);
                // From here onTimeCount stops moving the bar until a player callback or endSeek
                // clears the flag.
                isSeeking = true;
            }
        };
        seekView.setOnSeekListener(seekListener);

        List<Integer> hideQuestions = new ArrayList<>();
        List<InteractSignalEntry> list;
        if (useRustInteract) {
            list = RustInteractUtil.getInteractList();
        } else {
            list = RecordSignalManager.getInstance().getDroppedQuestions(hideQuestions);
        }
        SignalLogger.RecoverLog.logInfo("SeekBarController", "互动题嘿嘿嘿 " + list.size() + " ，"
                + " code-RecordSignalManager: " + RecordSignalManager.getInstance().hashCode() + " ，"
                + " pid: " + android.os.Process.myPid());
        // Offline, no question markers are set on the bar.
        if (!OfflineCacheHolder.Companion.getInstance().isOffline()) {
            seekView.setQuestionItems(list);
        }
    }

    /**
     * Runs on the background thread started in initSeekView; if the loader is not ready, the text
     * overlay stays in place.
     */
    private void postInitGestureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48846, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (seekPointHelper.isReady()) {
            contentView.post(() -> initGestureView());
        }
    }

    private void initGestureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        gestureOverlay = new SeekThumbnailView((Activity) context, contentView, seekPointHelper);
    }

    /**
     * Ties gesture input to the bar's current visibility; it does nothing before initSeekView or
     * when gestureManager is null.
     */
    private void syncGestureVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (seekView == null) {
            return;
        }
        boolean enabled = seekView.getVisibility() == View.VISIBLE;
        if (gestureManager != null) {
            gestureManager.setGestureEnabled(enabled);
        }
    }

    /**
     * Swaps between VISIBLE and INVISIBLE, never GONE, and does nothing before initSeekView has
     * found the view.
     */
    public void toggleSeekViewVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48834, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (seekView != null) {
            if (seekView.getVisibility() != View.VISIBLE) {
                seekView.setVisibility(View.VISIBLE);
            } else {
                seekView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private PlaybackSeekView.SeekChangeListener seekListener;
    private boolean isReady = false;
    /**
     * Created in initSeekView and cancelled in release; it also feeds the thumbnail overlay.
     */
    private ThumbnailLoader seekPointHelper;

    /**
     * Called from onPrepared; it applies once right away, then again at the first layout pass
     * where the bar has a width.
     */
    private void setupSeekPoints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        class SeekPointInitializer {
            void apply() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48853, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (seekView == null) {
                    return;
                }
                // Markers need both a known duration and a laid-out width, so the call returns
                // quietly until both are nonzero.
                if (0 == durationMs || seekView.getWidth() == 0) {
                    return;
                }

                PlayerComponent playerComponent = ComponentServices.ServiceLocator.getInstance().getService(PlayerComponent.class);

                if (playerComponent != null) {
                    // The same value is passed to SeekProgressController in onPrepared.
                    SeekProgressController.getInstance().updateProgress(playerComponent.getVideoHeight());
                }

                // The duration goes in whole seconds, for example 600000 ms as 600, along with the
                // usable width, which is the bar width minus 34 dp.
                seekView.initSeekPointView(durationMs / 1000, new Callback() {
                    @Override
                    public void callback(Object arg) {
                        if (PatchProxy.proxy(new Object[]{arg}, this, changeQuickRedirect, false, 48855, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleSignal((InteractSignalEntry) arg);
                    }

                    public void handleSignal(InteractSignalEntry signal) {
                        if (PatchProxy.proxy(new Object[]{signal}, this, changeQuickRedirect, false, 48854, new Class[]{InteractSignalEntry.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The tracker point is 3 less than the question time, for example 120
                        // gives 117, and the cast drops any fraction.
                        int time = (int) (signal.questionTime - 3);

                        try {
                            ProgressTrackManager.getInstance().recordPoint(-1, time, "进度条题目点击: name= " + signal.name + " , key= " + signal.key);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Tapping a marker jumps to the signal's startTime4 and resumes playback
                        // if paused; with no player service, only the tracking and logs run.
                        if (playerComponent != null) {
                            playerComponent.setStartPosition(signal.startTime4);
                            if (!playerComponent.isPlaying()) {
                                playerComponent.start();
                            }
                        }

                        EventTracker2.track(LiveStatEvents.playbackNodeInteractionType, "courseID", "" + courseId, "lessonID", "" + lessonId, "playback_interact_type", "" + signal.name);

                        SignalLogger.RecoverLog.logInfo("playback_video", "seekTo question [ " + signal.questionTime + " ] offset [ " + time + " ]");
                    }
                }, seekView.getWidth() - DensityUtil.dp2px(34));

            }
        }

        final SeekPointInitializer initializer = new SeekPointInitializer();

        initializer.apply();
        if (null != seekView) {
            seekView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48861, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // A pass with zero width keeps the listener for the next layout; the first
                    // nonzero pass removes it so apply runs only once more.
                    if (seekView.getWidth() != 0) {
                        seekView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        initializer.apply();
                    }
                }
            });
        }
    }

    private void bindPlayerCallbacks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48836, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerComponent player = ComponentServices.ServiceLocator.getInstance().getService(PlayerComponent.class);
        if (player != null) {
            player.setPlayerListener(new PlayerEventListener() {
                // Set in onCompleted and used up by the next onSeekCompleted, so looping, sound
                // and the reset to zero happen only after a seek that follows the end of playback.
                boolean restartAfterSeek = false;

                @Override
                public void onTimeCount(long curPosition, boolean isEnd) {
                    if (PatchProxy.proxy(new Object[]{Long.valueOf(curPosition), new Byte(isEnd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48862, new Class[]{Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Every tick is logged, but position updates are skipped while a drag is in
                    // progress.
                    super.onTimeCount(curPosition, isEnd);
                    SignalLogger.RecoverLog.logInfo("SeekBarController", "onTimeCount..." + curPosition + " , " + isSeeking + " , duration: " + durationMs);
                    if (!isSeeking) {
                        updateProgress2(curPosition, "onTimeUpdate");
                        SeekProgressController.getInstance().updateProgress(curPosition);

                        try {
                            // Both values go in whole seconds; tracker errors are swallowed so a
                            // tick never fails.
                            ProgressTrackManager.getInstance().updateProgress((int) (curPosition / 1000), (int) (durationMs / 1000));
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onSeekCompleted() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48863, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onSeekCompleted();
                    SignalLogger.RecoverLog.logInfo("SeekBarController", "onSeekCompleted...");
                    // Ends any drag lock so playback ticks drive the bar again.
                    isSeeking = false;
                    if (restartAfterSeek) {
                        restartAfterSeek = false;
                        player.setLooping(true);
                        player.setMuted(false);
                        // Resets the time text, overlay and bar plugin to zero along with the bar
                        // itself, and then re-syncs gestures with the bar's current visibility.
                        updateProgress2(0, "onCompleted");
                        seekView.setProgress(0);
                        syncGestureVisibility();
                    }
                }

                @Override
                public void onCompleted() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48864, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // On the people end page the track is marked finished and the start position
                    // is not reset.
                    boolean isPeopleEndPage = BigReaderStateUtil.INSTANCE.isPeopleEndPage(courseId, lessonId);
                    try {
                        if (isPeopleEndPage) {
                            ProgressTrackManager.getInstance().markFinished();
                        }
                        // Both arguments are the duration in seconds, for example 600 for 600000
                        // ms.
                        ProgressTrackManager.getInstance().recordPoint((int) (durationMs / 1000), (int) (durationMs / 1000), "播放结束");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    SignalLogger.RecoverLog.logInfo("SeekBarController", "onCompleted ");
                    PlayProgressReporter.getInstance().reportProgress();
                    // Rewinds to zero for the next start; the looping and sound restore follow in
                    // onSeekCompleted.
                    if (!isPeopleEndPage) {
                        player.setStartPosition(0);
                    }
                    restartAfterSeek = true;

                    // The bar becomes VISIBLE at the end unless the complete prompt is on, and
                    // isProgressFinishHidden then overrides both branches.
                    StyleConfigDTO.PlaybackCompletePrompt playbackCompletePrompt = InitRoomCache.getInstance().getValue(courseId, lessonId).studentTplConf.styleConfigDTO.playbackCompletePrompt;
                    if (playbackCompletePrompt != null && StyleConfigDTO.isSwitchOn(playbackCompletePrompt.type)) {
                        seekView.setVisibility(View.INVISIBLE);
                    } else {
                        seekView.setVisibility(View.VISIBLE);
                    }

                    if (BigReaderStateUtil.INSTANCE.isProgressFinishHidden(courseId, lessonId)) {
                        seekView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onPrepared() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48865, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onPrepared();
                    isSeeking = false;
                    // From here durationMs is nonzero, so drag offsets and seek point setup can
                    // work.
                    durationMs = player.getDuration();
                    SignalLogger.RecoverLog.logInfo("SeekBarController", "getDuration(ms)： " + durationMs + " ， " + player.getVideoHeight());
                    SeekProgressController.getInstance().setDuration(durationMs);

                    try {
                        ProgressTrackManager.getInstance().setDuration((int) (durationMs / 1000));
                        ProgressTrackManager.getInstance().updateProgress((int) (player.getVideoHeight() / 1000), (int) (durationMs / 1000));
                    } catch (Exception e) {

                    }
                    SeekProgressController.getInstance().updateProgress(player.getVideoHeight());
                    // Must come after durationMs is set, since SeekPointInitializer returns while
                    // it is 0.
                    setupSeekPoints();
                }
            });
            PlayProgressReporter.getInstance().bindPlayer();
        }
    }

    /**
     * Does nothing if the host has no RecordLiveTimeManager bar plugin.
     */
    private void updateBarProgress(long timeMs) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(timeMs)}, this, changeQuickRedirect, false, 48837, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RecordLiveTimeManager barPlugin = getBarPlugin();
        if (barPlugin != null) {
            barPlugin.updateProgress(timeMs);
        }
    }

    /**
     * Called from playback ticks, drags and completion, with from naming the caller in the log; it
     * pushes the formatted current and total times to the overlay and the raw milliseconds to the
     * bar plugin.
     */
    public void updateProgress2(long currentTimeMs, String from) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(currentTimeMs), from}, this, changeQuickRedirect, false, 48838, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SignalLogger.RecoverLog.logInfo("SeekBarController", "updateProgress(ms)：" + currentTimeMs + ", fr = " + from);
        String totalTime = DeviceTimeUtil.formatDurationMillis(currentTimeMs) + " /" + DeviceTimeUtil.formatDurationMillis(durationMs);
        SpannableString ss = new SpannableString(totalTime);
        ForegroundColorSpan foreColor = new ForegroundColorSpan(Color.parseColor("#FFCCCCCC"));
        ss.setSpan(foreColor, totalTime.lastIndexOf(" /"), totalTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        if (gestureOverlay != null) {
            gestureOverlay.reportGesture(DeviceTimeUtil.formatDurationMillis(currentTimeMs), DeviceTimeUtil.formatDurationMillis(durationMs), currentTimeMs, durationMs);
        }

        updateBarProgress(currentTimeMs);
    }

    /**
     * Requires context to be an MvpHost; if the host's bar plugin is missing or of another type,
     * this returns null and looks again on the next call.
     */
    private RecordLiveTimeManager getBarPlugin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48839, new Class[0], RecordLiveTimeManager.class);
        if (result.isSupported) {
            return (RecordLiveTimeManager) result.result;
        }
        if (barPlugin == null) {
            BarBottomHelper service = ((MvpHost) context).getComponentHolder().getPluginContainer().getBarPlugin();
            if (service != null && service instanceof RecordLiveTimeManager) {
                barPlugin = (RecordLiveTimeManager) service;
            }
        }

        return barPlugin;
    }

    /**
     * Lets outside callers hold or release the lock that stops onTimeCount from moving the bar.
     */
    public void setSeeking(boolean seeking) {
        this.isSeeking = seeking;
    }

    /**
     * Passes an outside touch end to the seek view; it does nothing before initSeekView.
     */
    public void stopTrackingTouch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48840, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (seekView != null) {
            seekView.onStopTrackingTouchOut();
        }
    }

    /**
     * Clears the drag lock and the overlay's gesture display; gestureOverlay is set in
     * initSeekView, so attach must have run.
     */
    public void endSeek() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48841, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        isSeeking = false;
        gestureOverlay.onGestureCleared();
    }

    /**
     * Passes an outside touch start to the seek view, the counterpart of stopTrackingTouch.
     */
    public void startTrackingTouch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48842, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (seekView != null) {
            seekView.onStartTrackingTouchOut();
        }
    }

    /**
     * Passes an outside progress change to the seek view, with fromUser carried through unchanged.
     */
    public void onProgressChanged(int progress, boolean fromUser) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48843, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (seekView != null) {
            seekView.onProgressChangedOut(progress, fromUser);
        }
    }

    /**
     * Removing message 101 first stops hide timers from stacking; a false value also closes the
     * seek view's key point popup.
     */
    private void updateAutoHide(boolean autohide) {
        if (PatchProxy.proxy(new Object[]{new Byte(autohide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48844, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (autohide) {
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 5000);
        } else {
            handler.removeMessages(101);
            seekView.dismissKeyPointPopupWindow();
        }
    }

    /**
     * Needs attach to have run, since gestureManager is dereferenced without a null check and
     * context is used for stopTrack.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (seekView != null) {
            seekView.clearResource();
        }
        try {
            long liveRoomId = InitRoomCache.getInstance().getValue(courseId, lessonId).courseInfo.curLiveRoomId;
        } catch (Exception e) {
        }

        ProgressTrackManager.getInstance().stopTrack(context, trackKey);

        if (handler != null) {
            // Drops any pending hide so the handler does not touch the control bar after release.
            handler.removeCallbacksAndMessages(null);
        }
        PlayProgressReporter.getInstance().stop();
        try {
            // Failures while removing the observer are swallowed so the rest of release still
            // runs.
            LivingRoomViewModel.get((FragmentActivity) context).controlBarShowing.removeObserver(roomObserver);
            roomObserver = null;
        } catch (Exception e) {
        }

        gestureManager.release();
        gestureManager = null;

        if (seekPointHelper != null) {
            seekPointHelper.cancel();
        }
    }

    /**
     * Static, so it holds no reference to the controller; it fetches ControlBarListener on each
     * message, and the no-argument Handler constructor binds it to the Looper of the thread that
     * calls attach.
     */
    public static class SeekBarHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        SeekBarHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 48866, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            ControlBarListener barListener = ComponentServices.ServiceLocator.getInstance().getService(ControlBarListener.class);
            if (barListener == null) {
                return;
            }
            // Only message 101 is acted on; it hides the bar, and any other message is ignored.
            if (msg.what == 101) {
                barListener.setBarVisible(false);
            }
        }
    }
}
