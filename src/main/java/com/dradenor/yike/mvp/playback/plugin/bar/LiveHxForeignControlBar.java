/*
 * Drives a playback control overlay: it inflates a toolbar layout into the plugin's middle layer,
 * wires its buttons, and keeps a seek bar and time labels in step with the shared
 * PlaybackVideoPlayer singleton. Player events arrive through a listener registered on
 * PlaybackEventDispatcher. Its onStop and onStateChanged copy the player's duration into
 * controlParams.position and run initPlayback, which applies the speed, starts the countdown and
 * installs the seek-point and drag handlers. setData must run before those events, because
 * initPlayback uses the PlaybackData and CountdownHandler that setData stores. setPlaying shows or
 * hides the overlay, HideHandler hides it five seconds after it is shown or a drag ends, and
 * onRelease detaches views, stops the handlers and unregisters the listener.
 */
package com.dradenor.yike.mvp.playback.plugin.bar;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.activity.live.eyecare.EyeProtectHelper;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.service.api.eyecare.EyeProtectService;
import com.syronix.service.provider.ComponentProvider;
import com.dradenor.yike.mvp.playback.data.PlaybackData;
import com.dradenor.yike.mvp.playback.interact.InteractItem;
import com.dradenor.yike.mvp.playback.interact.PlaybackIndexManager;
import com.dradenor.yike.mvp.playback.plugin.bar.info.PlaybackInfo;
import com.dradenor.yike.mvp.playback.plugin.bar.info.PlayerControl;
import com.dradenor.yike.mvp.playback.plugin.bar.widget.PlaybackSeekView;
import com.dradenor.yike.mvp.playback.plugin.video.PlaybackVideoPlayer;
import com.dradenor.yike.mvp.playback.plugin.video.events.NoOpPlaybackListener;
import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;
import com.dradenor.yike.mvp.playback.sync.CountdownHandler;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.group.ToastGroup;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginViewProvider;
import com.dradenor.yike.mvp.util.DeviceTimeUtil;
import com.dradenor.yike.mvp.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Every method here opens with a PatchProxy.proxy guard; when the returned result reports
 * isSupported, the method's own body is skipped and it returns at once.
 */
public class LiveHxForeignControlBar extends BaseControlBar {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity activity;
    private ViewGroup rootView;
    private View topShade;
    private View bottomShade;
    private TextView speedButton;
    private ImageView backButton;
    private TextView titleView;
    private TextView combinedTimeView;
    private ImageView eyeProtectButton;
    private ImageView captureButton;
    private ImageView fullScreenButton;
    private PlaybackSeekView seekView;
    private FrameLayout controlsContainer;
    private TextView noteView;
    private ImageView playPauseButton;
    private View dragTipView;
    private TextView dragQuestionView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private HideHandler hideHandler;
    private CountdownHandler liveTimeHelper;
    private PlaybackInfo controlParams;
    private NoOpPlaybackListener videoListener;
    private EyeProtectHelper eyeProtectManager;
    private PlaybackData playbackInfoHolder;
    private PlayerControl playerControl;
    /**
     * Playback rates cycled by the speed button; speedIndex points into this array and wraps with
     * modulo, so the array's length sets the length of the cycle.
     */
    private float[] speedOptions = {0.8f, 1.0f, 1.25f, 1.5f, 2.0f};
    /**
     * Index 1 selects 1.0f, so playback runs at normal speed until the speed button is first
     * pressed.
     */
    private int speedIndex = 1;
    /**
     * Mirrors whether rootView was last shown or hidden through setPlaying, which returns early
     * when asked for the state it already has.
     */
    private boolean controlsVisible = false;
    /**
     * Set when a drag starts and cleared only in the listener's onPrepared, so player progress
     * ticks during and right after a seek do not pull the bar away from the dragged position.
     */
    private boolean isSeeking = false;

    public LiveHxForeignControlBar(PlaybackInfo playbackInfo, PlayerControl playerControl, PluginViewProvider pluginViewProvider) {
        super(playbackInfo.activity);
        this.activity = playbackInfo.activity;
        this.controlParams = playbackInfo;
        this.playerControl = playerControl;
        // Order matters: initViews fills the view fields that bindClickListeners and the player
        // listener use. clickListener is a field initializer, so it already has its value when the
        // constructor body runs.
        initViews();
        bindClickListeners();
        registerVideoListener();
        // The overlay covers the whole middle layer.
        pluginViewProvider.getMiddleLayer().addView(this.rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay stays hidden until setPlaying(true) shows it.
        this.rootView.setVisibility(View.INVISIBLE);
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42598, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent; the constructor attaches it to the middle layer once all views
        // are found.
        this.rootView = (ViewGroup) LayoutInflater.from(this.controlParams.activity).inflate(R.layout.item_live_playback_tool_bar, (ViewGroup) null);
        this.topShade = this.rootView.findViewById(R.id.top_shade_view);
        this.bottomShade = this.rootView.findViewById(R.id.bottom_shade_view);
        this.speedButton = (TextView) this.rootView.findViewById(R.id.tv_speed_button);
        this.backButton = (ImageView) this.rootView.findViewById(R.id.iv_back_nav);
        this.titleView = (TextView) this.rootView.findViewById(R.id.tv_title);
        this.combinedTimeView = (TextView) this.rootView.findViewById(R.id.tv_combined_time);
        this.eyeProtectButton = (ImageView) this.rootView.findViewById(R.id.iv_eye_protect);
        this.captureButton = (ImageView) this.rootView.findViewById(R.id.iv_snapshot);
        this.fullScreenButton = (ImageView) this.rootView.findViewById(R.id.iv_fullscreen);
        this.seekView = (PlaybackSeekView) this.rootView.findViewById(R.id.playback_seekview);
        this.controlsContainer = (FrameLayout) this.rootView.findViewById(R.id.controls_container);
        this.noteView = (TextView) this.rootView.findViewById(R.id.tv_note);
        this.playPauseButton = (ImageView) this.rootView.findViewById(R.id.iv_play_pause);
        this.dragTipView = this.rootView.findViewById(R.id.drag_question_container);
        this.dragQuestionView = (TextView) this.rootView.findViewById(R.id.tv_drag_question);
        this.currentTimeView = (TextView) this.rootView.findViewById(R.id.text_current);
        this.totalTimeView = (TextView) this.rootView.findViewById(R.id.text_total);
        // Consumes clicks on the shade areas
        View.OnClickListener shadeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        // Giving the shade views a listener that does nothing makes them clickable, so taps on
        // them are consumed there rather than passing to the views beneath.
        this.topShade.setOnClickListener(shadeClickListener);
        this.bottomShade.setOnClickListener(shadeClickListener);
        // The handler holds this bar only weakly; see HideHandler.
        this.hideHandler = new HideHandler(this);
        this.titleView.setText(this.controlParams.url);
        // Starts with the lower controls hidden; setLocked decides between INVISIBLE and GONE.
        setLocked(false);
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42599, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All six buttons share one listener, which tells them apart by comparing the clicked
        // view's reference.
        this.backButton.setOnClickListener(this.clickListener);
        this.eyeProtectButton.setOnClickListener(this.clickListener);
        this.captureButton.setOnClickListener(this.clickListener);
        this.fullScreenButton.setOnClickListener(this.clickListener);
        this.speedButton.setOnClickListener(this.clickListener);
        this.playPauseButton.setOnClickListener(this.clickListener);
    }

    @Override
    public void setData(PlaybackData playbackData, final Callback<Integer> callback) {
        if (PatchProxy.proxy(new Object[]{playbackData, callback}, this, changeQuickRedirect, false, 42600, new Class[]{PlaybackData.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept for initPlayback, which writes the video length into it and reads
        // getForeignData().liveTimeLength.
        this.playbackInfoHolder = playbackData;
        // The countdown writes into combinedTimeView, the same view updateTimeLabels writes, so
        // whichever updated it last is what is shown.
        this.liveTimeHelper = new CountdownHandler(this.combinedTimeView, playbackData.getStartLiveTime());
        // Each value from the countdown is cast to Integer and passed to the caller's callback; a
        // null callback simply drops it.
        this.liveTimeHelper.setCallback(new Callback() {
            @Override
            public void callback(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42623, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                notifyCallback((Integer) obj);
            }

            public void notifyCallback(Integer num) {
                if (PatchProxy.proxy(new Object[]{num}, this, changeQuickRedirect, false, 42622, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                Callback callback2 = callback;
                if (callback2 != null) {
                    callback2.callback(num);
                }
            }
        });
    }

    private void initPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42601, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Reapplies the current speed to the player and, when present, to playerControl, because
        // this method runs again after every stop or state change.
        float f = this.speedOptions[this.speedIndex];
        PlaybackVideoPlayer.getInstance().setPlaySpeed(f);
        PlayerControl playerControl = this.playerControl;
        if (playerControl != null) {
            playerControl.setSpeed(f);
        }
        LogUtil.logError("mvp_bar", "speed [ " + f + " ]");
        // Needs setData to have run first; otherwise playbackInfoHolder and liveTimeHelper are
        // still null here.
        this.playbackInfoHolder.setVideoLength(PlaybackVideoPlayer.getInstance().getDuration());
        this.liveTimeHelper.start(this.playbackInfoHolder.getForeignData().liveTimeLength);
        // The same interact items drive the seek points and the question text shown while
        // dragging.
        this.seekView.setQuestionItems(PlaybackIndexManager.getInstance().getInteractItems());
        // Seek points need the bar's measured width, so their setup waits for the next global
        // layout pass. The listener removes itself there, so it runs once for each call of
        // initPlayback.
        this.seekView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42624, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LiveHxForeignControlBar.this.seekView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Points are spread over the bar's width less 34 dp, with controlParams.position
                // as the full length; tapping one calls seekToQuestion.
                LiveHxForeignControlBar.this.seekView.initSeekPointView(LiveHxForeignControlBar.this.controlParams.position, new Callback() {
                    @Override
                    public void callback(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 42626, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        seekToQuestion((InteractItem) obj);
                    }

                    public void seekToQuestion(InteractItem interactItem) {
                        if (PatchProxy.proxy(new Object[]{interactItem}, this, changeQuickRedirect, false, 42625, new Class[]{InteractItem.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Start a few seconds before the question
                        int i = (int) (interactItem.startTime - 3000L);
                        // The target is computed in long and cast to int: a question with
                        // startTime 65000 seeks to 62000, and a startTime under 3000 gives a
                        // negative target.
                        PlaybackVideoPlayer.getInstance().seekTo(i);
                        // The tracking event carries the course, the lesson and the tapped item's
                        // text.
                        EventTracker2.report(LiveStatEvents.playbackNodeInteractionType, new String[]{"courseID", "" + LiveHxForeignControlBar.this.controlParams.courseId, "lessonID", "" + LiveHxForeignControlBar.this.controlParams.lessonId, "playback_interact_type", "" + interactItem.text});
                        LogUtil.logError("playback_video", "seekTo question [ " + interactItem.startTime + " ] offset [ " + i + " ]");
                    }
                }, LiveHxForeignControlBar.this.seekView.getWidth() - DensityUtil.dp2px(34.0f));
            }
        });
        this.seekView.setOnSeekListener(new PlaybackSeekView.SeekChangeListener() {
            // Despite its name, downProgress is overwritten on every progress change, so it holds
            // the previous callback's fraction. lastProgress keeps the fraction from the start of
            // the drag and is what onStopTracking reports as the start time.
            float downProgress;
            float lastProgress;

            @Override
            public void onStartTracking(float f2) {
                if (PatchProxy.proxy(new Object[]{new Float(f2)}, this, changeQuickRedirect, false, 42629, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                PlaybackVideoPlayer.getInstance().preSeek();
                this.downProgress = f2;
                this.lastProgress = f2;
                // Drops every pending hide message so the overlay cannot vanish mid-drag;
                // onStopTracking posts a new one.
                LiveHxForeignControlBar.this.hideHandler.removeCallbacksAndMessages(null);
                LiveHxForeignControlBar.this.isSeeking = true;
            }

            @Override
            public void onProgressChanged(float f2) {
                if (PatchProxy.proxy(new Object[]{new Float(f2)}, this, changeQuickRedirect, false, 42627, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The bar reports a fraction, which is scaled by controlParams.position: with
                // position 600000 and f2 0.25, the labels show 150000 formatted.
                int i = (int) (LiveHxForeignControlBar.this.controlParams.position * f2);
                LiveHxForeignControlBar.this.updateTimeLabels(i);
                LiveHxForeignControlBar.this.dragTipView.setVisibility(View.VISIBLE);
                LiveHxForeignControlBar.this.dragQuestionView.setText("");
                // The direction compares with the previous callback, not with the drag start:
                // going from 0.30 to 0.35 picks the next background, and going from 0.35 back to
                // 0.32 picks the back one.
                LiveHxForeignControlBar.this.dragQuestionView.setBackgroundResource(f2 > this.downProgress ? R.drawable.bg_drag_track_next : R.drawable.bg_drag_track_back);
                // Linear scan in list order. The first item whose inclusive range from startTime
                // to endTime contains i shows its text with no background. If none matches, the
                // text stays empty over the direction background.
                for (InteractItem interactItem : PlaybackIndexManager.getInstance().getInteractItems()) {
                    long j = i;
                    if (j >= interactItem.startTime && j <= interactItem.endTime) {
                        LiveHxForeignControlBar.this.dragQuestionView.setText(interactItem.text);
                        LiveHxForeignControlBar.this.dragQuestionView.setBackground(null);
                        break;
                    }
                }
                this.downProgress = f2;
            }

            @Override
            public void onStopTracking(float f2) {
                if (PatchProxy.proxy(new Object[]{new Float(f2)}, this, changeQuickRedirect, false, 42628, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                LiveHxForeignControlBar.this.dragTipView.setVisibility(View.GONE);
                // The final fraction is converted the same way as during the drag before seeking;
                // isSeeking stays true until onPrepared.
                int i = (int) (f2 * LiveHxForeignControlBar.this.controlParams.position);
                LogUtil.logError("mvp_bar", "data signalID seek ********************* [ " + i + " ] *********************");
                PlaybackVideoPlayer.getInstance().seekTo(i);
                // Restarts the five-second auto-hide that onStartTracking cancelled.
                LiveHxForeignControlBar.this.hideHandler.sendEmptyMessageDelayed(101, 5000L);
                // drag_start_time is a float product, so it is reported with a decimal part such
                // as 150000.0, while drag_end_time is the int target.
                EventTracker2.report(LiveStatEvents.playbackSeekStartEndTime, new String[]{"courseID", "" + LiveHxForeignControlBar.this.controlParams.courseId, "lessonID", "" + LiveHxForeignControlBar.this.controlParams.lessonId, "drag_start_time", "" + (this.lastProgress * LiveHxForeignControlBar.this.controlParams.position), "drag_end_time", "" + i});
                EventTracker2.report(LiveStatEvents.singleProgressClickTime, new String[]{"courseID", "" + LiveHxForeignControlBar.this.controlParams.courseId, "lessonID", "" + LiveHxForeignControlBar.this.controlParams.lessonId, "click_time", "" + i});
            }
        });
    }

    private void registerVideoListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42602, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.videoListener = new NoOpPlaybackListener() {
            @Override
            public void onProgress(int i) {
                // Ticks are ignored while isSeeking is true.
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 42630, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || LiveHxForeignControlBar.this.isSeeking) {
                    return;
                }
                // Maps the position onto a 0 to 1000 scale: i 30000 with position 120000 gives
                // 250. With position 0, the float division yields Infinity or NaN, which the int
                // cast turns into Integer.MAX_VALUE or 0.
                LiveHxForeignControlBar.this.seekView.setProgress((int) (((i * 1.0f) / LiveHxForeignControlBar.this.controlParams.position) * 1000.0f));
            }

            @Override
            public void onPrepared() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42631, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("mvp_bar", "onSeekCompleted...");
                // Ends the seek state begun in onStartTracking, then picks the play or pause icon
                // from the player's paused flag.
                LiveHxForeignControlBar.this.isSeeking = false;
                if (PlaybackVideoPlayer.getInstance().isPaused()) {
                    LogUtil.logError("mvp_bar", "sdk isPause ");
                    LiveHxForeignControlBar.this.playPauseButton.setImageResource(R.drawable.icon_play);
                } else {
                    LogUtil.logError("mvp_bar", "sdk isPlay ");
                    LiveHxForeignControlBar.this.playPauseButton.setImageResource(R.drawable.icon_pause);
                }
            }

            @Override
            public void onPause() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42632, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LogUtil.logError("mvp_bar", "onCompleted ");
                // Apart from the icon and the notification, this callback resets the labels and
                // the bar to zero and stops the player.
                LiveHxForeignControlBar.this.playPauseButton.setImageResource(R.drawable.icon_play);
                if (LiveHxForeignControlBar.this.playerControl != null) {
                    LiveHxForeignControlBar.this.playerControl.notifyH5PausePlay();
                }
                LiveHxForeignControlBar.this.updateTimeLabels(0);
                LiveHxForeignControlBar.this.seekView.setProgress(0);
                PlaybackVideoPlayer.getInstance().stop();
            }

            @Override
            public void onStop() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42633, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // position takes the player's duration, the total that every seek and label
                // calculation scales against, before initPlayback rebuilds the bar.
                LiveHxForeignControlBar.this.controlParams.setPosition(PlaybackVideoPlayer.getInstance().getDuration());
                LiveHxForeignControlBar.this.initPlayback();
            }

            @Override
            public void onStateChanged(int i) {
                if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 42634, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                super.onStateChanged(i);
                // Same refresh as onStop, so any state change recomputes the length and reinstalls
                // the seek handlers.
                LiveHxForeignControlBar.this.controlParams.setPosition(PlaybackVideoPlayer.getInstance().getDuration());
                LiveHxForeignControlBar.this.initPlayback();
            }

            @Override
            public void onResume() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42635, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onResume();
                // Shows the pause icon and tells playerControl that playback resumed.
                LiveHxForeignControlBar.this.playPauseButton.setImageResource(R.drawable.icon_pause);
                if (LiveHxForeignControlBar.this.playerControl != null) {
                    LiveHxForeignControlBar.this.playerControl.notifyH5ResumePlay();
                }
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42636, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onComplete();
                // At the end of playback the icon returns to play and playerControl is told
                // playback paused.
                LiveHxForeignControlBar.this.playPauseButton.setImageResource(R.drawable.icon_play);
                if (LiveHxForeignControlBar.this.playerControl != null) {
                    LiveHxForeignControlBar.this.playerControl.notifyH5PausePlay();
                }
            }
        };
        // The dispatcher is a singleton, so this listener stays registered until onRelease removes
        // it.
        PlaybackEventDispatcher.getInstance().addListener(this.videoListener);
    }

    private void updateEyeProtectIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42603, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created lazily from the activity field; toggleEyeProtect may create it first from
        // activityRef instead, and whichever runs first keeps it.
        if (this.eyeProtectManager == null) {
            this.eyeProtectManager = new EyeProtectHelper(this.activity);
        }
        this.eyeProtectButton.setImageResource(this.eyeProtectManager.isEyeProtectOpen() ? R.drawable.icon_eyeprotectopen : R.drawable.icon_eyeprotectclose);
    }

    private void updateFullScreenIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42604, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerControl playerControl = this.playerControl;
        if (playerControl != null) {
            // Nothing changes when playerControl is null, so the icon keeps whatever it last
            // showed.
            if (playerControl.isFullScreen()) {
                this.fullScreenButton.setImageResource(R.drawable.icon_unfullscreen_land);
            } else {
                this.fullScreenButton.setImageResource(R.drawable.icon_fullscreen_land);
            }
        }
    }

    private void toggleEyeProtect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42605, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When the platform service already reports eye protection on, this only shows a toast and
        // logs, leaving the local helper and icon untouched.
        if (ComponentProvider.getService(EyeProtectService.class).isEyeProtectOn()) {
            ToastUtil.showToast("已开启护眼模式", 17);
            LogUtil.logError("mvp_bar", "平台护眼模式已开启, 不处理....");
            return;
        }
        // activityRef comes from the base class; a cleared reference or a finishing activity makes
        // the press do nothing.
        LiveBaseActivity liveBaseActivity = this.activityRef.get();
        if (liveBaseActivity != null) {
            if (liveBaseActivity.isFinishing()) {
                return;
            }
            if (this.eyeProtectManager == null) {
                this.eyeProtectManager = new EyeProtectHelper(liveBaseActivity);
            }
            // A press while the helper is still switching is ignored, so two quick taps cannot
            // start opposite transitions.
            if (this.eyeProtectManager.isSwitching()) {
                return;
            }
            if (this.eyeProtectManager.isEyeProtectOpen()) {
                this.eyeProtectManager.closeEyeProtect();
                this.eyeProtectButton.setImageResource(R.drawable.icon_eyeprotectclose);
                return;
            }
            this.eyeProtectManager.openEyeProtect();
            this.eyeProtectButton.setImageResource(R.drawable.icon_eyeprotectopen);
            // The confirmation toast is posted 1.5 seconds later through the activity's handler;
            // the closing path shows none.
            liveBaseActivity.postDelayedToHandler(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42637, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ToastGroup.show("护眼模式已开启");
                }
            }, 1500L);
        }
    }

    @Override
    public void setPlaying(boolean z) {
        // Despite its name, this controls overlay visibility. The boolean is boxed as a byte for
        // the guard, and a call that asks for the current state returns before touching the hide
        // timer.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42607, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.controlsVisible == z) {
            return;
        }
        if (z) {
            showControls();
        } else {
            hideControls();
        }
        // Recorded only after showing or hiding, so reset's flip reads the state actually applied.
        this.controlsVisible = z;
    }

    private void showControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42608, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removing the pending 101 first makes each show restart the five-second window instead of
        // keeping an older deadline.
        this.hideHandler.removeMessages(101);
        this.hideHandler.sendEmptyMessageDelayed(101, 5000L);
        this.rootView.setVisibility(View.VISIBLE);
        updateEyeProtectIcon();
        updateFullScreenIcon();
    }

    private void hideControls() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42609, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.hideHandler.removeMessages(101);
        this.rootView.setVisibility(View.INVISIBLE);
        // Hiding also closes any key-point popup the seek bar opened, which the overlay's
        // visibility would not reach.
        this.seekView.dismissKeyPointPopupWindow();
    }

    private void updateTimeLabels(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 42610, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long j = i;
        // Builds "current /total" from formatDuration. The span covers everything from
        // lastIndexOf(" /") to the end, so the separator and the total are greyed. Flag 17 is
        // Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        String str = DeviceTimeUtil.formatDuration(j) + " /" + DeviceTimeUtil.formatDuration(this.controlParams.position);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCCCCCC")), str.lastIndexOf(" /"), str.length(), 17);
        this.combinedTimeView.setText(spannableString);
        // The separate current and total labels receive the same two values as the combined one.
        this.currentTimeView.setText(DeviceTimeUtil.formatDuration(j));
        this.totalTimeView.setText(DeviceTimeUtil.formatDuration(this.controlParams.position));
    }

    private void togglePlayPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42611, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The icon changes at once here; listener callbacks such as onResume and onPrepared set it
        // again when the player reports its state.
        if (PlaybackVideoPlayer.getInstance().isPlaying()) {
            PlaybackVideoPlayer.getInstance().pause();
            this.playPauseButton.setImageResource(R.drawable.icon_play);
        } else {
            // Resuming goes through resumeAndRePrepare, whose later onPrepared also settles the
            // icon.
            PlaybackVideoPlayer.getInstance().resumeAndRePrepare();
            this.playPauseButton.setImageResource(R.drawable.icon_pause);
        }
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42612, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PlayerControl playerControl = this.playerControl;
        if (playerControl != null) {
            // Makes the same fullScreen call as the fullscreen button, without its tracking event.
            playerControl.fullScreen(this.fullScreenButton);
        }
    }

    @Override
    public void setFullScreen(boolean z) {
    }

    @Override
    public void setProgress(int i) {
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42613, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Flips the overlay: shown becomes hidden, and hidden becomes shown with a fresh timer.
        setPlaying(!this.controlsVisible);
    }

    @Override
    public void setLocked(boolean z) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42614, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Showing leaves dragTipView alone, because only a drag makes it visible.
        if (z) {
            this.controlsContainer.setVisibility(View.VISIBLE);
            this.playPauseButton.setVisibility(View.VISIBLE);
            this.speedButton.setVisibility(View.VISIBLE);
        } else if (AppContextHolder.keepsLayoutWhenHidden()) {
            this.controlsContainer.setVisibility(View.INVISIBLE);
            this.playPauseButton.setVisibility(View.INVISIBLE);
            this.dragTipView.setVisibility(View.INVISIBLE);
            this.speedButton.setVisibility(View.INVISIBLE);
        } else {
            this.controlsContainer.setVisibility(View.GONE);
            this.playPauseButton.setVisibility(View.GONE);
            this.dragTipView.setVisibility(View.GONE);
            this.speedButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42616, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logError("mvp_bar", "release...");
        ViewGroup viewGroup = this.rootView;
        if (viewGroup != null) {
            // Children are removed first, then the root is detached; rootView is set to null only
            // when it had a parent.
            viewGroup.removeAllViews();
        }
        ViewGroup viewGroup2 = this.rootView;
        if (viewGroup2 != null && viewGroup2.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            this.rootView = null;
        }
        HideHandler hideHandler = this.hideHandler;
        if (hideHandler != null) {
            // Clearing messages before dropping the handler keeps a queued 101 from running after
            // release.
            hideHandler.removeCallbacksAndMessages(null);
            this.hideHandler = null;
        }
        CountdownHandler countdownHandler = this.liveTimeHelper;
        if (countdownHandler != null) {
            countdownHandler.stop();
            this.liveTimeHelper = null;
        }
        PlaybackSeekView playbackSeekView = this.seekView;
        if (playbackSeekView != null) {
            // The seek bar is told to free its own resources, which also reach beyond this
            // overlay's views.
            playbackSeekView.clearResource();
        }
        // Without this call the singleton dispatcher would keep calling back into this released
        // bar.
        PlaybackEventDispatcher.getInstance().removeListener(this.videoListener);
    }

    /**
     * A field initializer, so it runs before the constructor body, and bindClickListeners finds it
     * set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 42621, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (view == LiveHxForeignControlBar.this.backButton) {
                if (LiveHxForeignControlBar.this.playerControl != null) {
                    LiveHxForeignControlBar.this.playerControl.quitPage();
                }
            } else if (view == LiveHxForeignControlBar.this.eyeProtectButton) {
                EventTracker2.report(LiveStatEvents.liveMaskEyeCare, new String[]{"whether_playback", String.valueOf(1)});
                LiveHxForeignControlBar.this.toggleEyeProtect();
            } else if (view == LiveHxForeignControlBar.this.captureButton) {
                if (LiveHxForeignControlBar.this.playerControl != null) {
                    EventTracker2.report(LiveStatEvents.liveMaskScreenshot, new String[]{"whether_playback", String.valueOf(1)});
                    LiveHxForeignControlBar.this.playerControl.capture();
                }
            } else if (view == LiveHxForeignControlBar.this.playPauseButton) {
                LiveHxForeignControlBar.this.togglePlayPause();
            } else if (view == LiveHxForeignControlBar.this.fullScreenButton) {
                if (LiveHxForeignControlBar.this.playerControl != null) {
                    EventTracker2.report(LiveStatEvents.liveMaskFullscreen, new String[]{"whether_playback", String.valueOf(1)});
                    LiveHxForeignControlBar.this.playerControl.fullScreen(LiveHxForeignControlBar.this.fullScreenButton);
                }
                // visible, inherited from the base class, is cleared on every fullscreen tap, even
                // when playerControl is null.
                LiveHxForeignControlBar.this.visible = false;
            } else if (view == LiveHxForeignControlBar.this.speedButton) {
                LiveHxForeignControlBar.this.speedIndex++;
                LiveHxForeignControlBar liveHxForeignControlBar = LiveHxForeignControlBar.this;
                // Wraps around: from index 4, at 2.0x, the next tap gives 5 % 5 = 0, which is
                // 0.8x.
                liveHxForeignControlBar.speedIndex = liveHxForeignControlBar.speedIndex % LiveHxForeignControlBar.this.speedOptions.length;
                float f = LiveHxForeignControlBar.this.speedOptions[LiveHxForeignControlBar.this.speedIndex];
                // The label is set only here, so until the first tap it keeps the layout's text;
                // float concatenation prints 1.0f as "1.0x".
                LiveHxForeignControlBar.this.speedButton.setText(f + "x");
                PlaybackVideoPlayer.getInstance().setPlaySpeed(f);
                if (LiveHxForeignControlBar.this.playerControl != null) {
                    LiveHxForeignControlBar.this.playerControl.setSpeed(f);
                }
                // The new rate is applied to the player and playerControl, then confirmed with a
                // toast and a tracking event.
                ToastGroup.show(f + "倍速播放");
                LogUtil.logError("mvp_bar", "speed [ " + f + " ]");
                EventTracker2.report(LiveStatEvents.liveMaskSpeed, new String[]{"courseID", "" + LiveHxForeignControlBar.this.controlParams.courseId, "lessonID", "" + LiveHxForeignControlBar.this.controlParams.lessonId, "playback_speed", "" + f});
            }
        }
    };

    // Hides the controls when message 101 arrives
    public static class HideHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A weak reference, so a delayed message does not keep the bar strongly reachable; once it
         * has been collected, the message is dropped.
         */
        private WeakReference<LiveHxForeignControlBar> barRef;

        /**
         * Uses Handler's no-argument constructor, so it binds to the Looper of the thread that
         * creates the bar.
         */
        HideHandler(LiveHxForeignControlBar liveHxForeignControlBar) {
            this.barRef = new WeakReference<>(liveHxForeignControlBar);
        }

        @Override
        public void handleMessage(Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 42638, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            LiveHxForeignControlBar liveHxForeignControlBar = this.barRef.get();
            if (liveHxForeignControlBar == null) {
                return;
            }
            // Only 101 is acted on, and it goes through setPlaying(false), so controlsVisible
            // stays in step with the overlay.
            if (message.what == 101) {
                liveHxForeignControlBar.setPlaying(false);
            }
        }
    }
}
