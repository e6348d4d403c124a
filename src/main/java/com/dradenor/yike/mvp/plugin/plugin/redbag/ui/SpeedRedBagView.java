/*
 * Runs one round of a timed tap game inside a host container and then shows its reward. show
 * attaches the inflated layout and, after a short delay, plays a start sound and a three-second
 * audio countdown; when the intro animation ends, startTapping opens a window of model.time
 * one-second ticks. During that window each tap raises tapCount, feeds the progress bar and fires
 * particles, and when time runs out with taps the count goes to the RedBagStateListener. hide
 * switches to a waiting layout and open then shows the result with a five-second auto-close. All
 * timing runs through one Handler whose messages do nothing once the view is detached, and
 * pauseLoading resets the views and removes the root from the container.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.plattysoft.leonids.ParticleSystem;
import com.syronix.common.logger.Logger;
import com.syronix.device.DeviceUtils;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.redbag.RedBagStateListener;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagScoreListener;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagSessionInfo;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;
import com.dradenor.yike.mvp.util.BizTypeChecker;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

/**
 * Implements RedbagPanel. Most methods first call PatchProxy.proxy and return early (or return the
 * proxied result) when it reports the call as supported, so the bodies below run only when it does
 * not.
 */
public class SpeedRedBagView implements RedbagPanel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("redBeg", true);
    /**
     * The sound fields hold raw resource ids set in initSounds and passed to SoundPlayer.play;
     * countDownOneSound and countDownZeroSound are played by countDownTimer when its whole seconds
     * left reach 1 and 0.
     */
    private int countDownOneSound;
    private int clickSound1;
    private int clickSound2;
    private int countDownZeroSound;
    private int countDownStartSound;
    private int resultSound;
    private SoundPlayer soundPlayer;
    private View tapArea;
    private View nonShrinkingTapArea;
    private FrameLayout particleContainer;
    private LottieAnimationView introAnimView;
    private LottieAnimationView loadingAnimView;
    private LottieAnimationView idleAnimView;
    private LottieAnimationView clickedAnimView;
    private View rootView;
    private View waitingLayout;
    private SpeedRedProgressBar progressBar;
    private SpeedBagCreditView creditView;
    private SpeedRedNumberView numberView;
    private LottieAnimationView timerAnimView;
    private View resultLayout;
    private View redShowLayout;
    private TextView titleText;
    private TextView scoreText;
    private TextView tapCountText;
    private View exitButton;
    private TextView countdownText;
    private TextView retryButton;

    /**
     * Taps counted in the current window; startTapping resets it to 0, and it is shown on the
     * number view, progress bar and result, and sent to the listener when time is up or retry is
     * pressed.
     */
    private int tapCount = 0;
    /**
     * Length of the tapping window, copied from model.time in show and counted down in one-second
     * handler ticks.
     */
    private int totalTime = 0;
    /**
     * Ticks left in the window; set from totalTime in startTapping and decremented once per
     * message 3.
     */
    private int remainingTime = 0;
    /**
     * Seconds left on the result screen before it closes itself; resetViews restores it to 5 so
     * each result counts down from 5.
     */
    private int countdownSeconds = 5;
    private Activity activity;
    private ViewGroup container;
    private SpeedRedBagModel model;
    private Animation slideInAnimation;
    private RedBagStateListener callback;
    private Callback finishCallback;
    /**
     * Session ids, read only in the constructor to choose coinMode.
     */
    private RedbagSessionInfo config;
    /**
     * True once open has shown the result; the exit button then closes at once instead of asking
     * for confirmation. resetViews clears it.
     */
    private boolean finished = false;
    /**
     * Gates tap handling; message 3 sets it on each tick and message 2 clears it, so a click that
     * arrives after time is up is ignored.
     */
    private boolean canTap = false;
    /**
     * True for the business type checked by BizTypeChecker.isBizTypeTwo; it picks the unit suffix
     * of the result score and, in setupLoadingAnimation, removes the progress-to-credit listener.
     */
    private boolean coinMode;
    /**
     * When true, Lottie playback and particle bursts are skipped while sounds still play; its
     * final value comes from the low-end device check at the end of the constructor.
     */
    private boolean skipAnimation;

    // what: 1 = countdown start sound, 2 = tapping time is up, 3 = tapping tick per second, 4 = result auto-close tick
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // The handler is built with the no-argument Handler constructor, so it runs on the Looper
        // of the thread that constructs this view. Every case first checks isViewDetached, so
        // messages still queued after the panel is removed do nothing.
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 46994, new Class[]{Message.class},
                    Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent 600 ms after show. Cancelling before start makes the three-second countdown
                // begin again from its full length even if it was already running.
                case 1:
                    if (!isViewDetached()) {
                        SpeedRedBagView.this.soundPlayer.play(SpeedRedBagView.this.countDownStartSound);
                        SpeedRedBagView.this.countDownTimer.cancel();
                        SpeedRedBagView.this.countDownTimer.start();
                        return;
                    }
                    return;
                case 2:
                    if (!isViewDetached()) {
                        SpeedRedBagView.this.introAnimView.setEnabled(false);
                        SpeedRedBagView.this.progressBar.setVisibility(View.GONE);
                        SpeedRedBagView.this.timerAnimView.setVisibility(View.GONE);
                        SpeedRedBagView.this.tapArea.setVisibility(View.GONE);
                        if (SpeedRedBagView.this.callback != null) {
                            SpeedRedBagView.this.canTap = false;
                            SpeedRedBagView.this.callback.onStateChanged(SpeedRedBagView.this.tapCount);
                            return;
                        }
                        return;
                    }
                    return;
                // Tick of the tapping window. Example with totalTime 3: the first message, 200 ms
                // after startTapping, shows 3 and leaves 2; the next two show 2 and 1; the fourth
                // finds 0 and ends the window about 3.2 s after start. With no taps the panel is
                // closed through pauseLoading without reporting; otherwise message 2 reports the
                // count.
                case 3:
                    if (!isViewDetached()) {
                        if (SpeedRedBagView.this.remainingTime <= 0) {
                            if (SpeedRedBagView.this.tapCount <= 0) {
                                SpeedRedBagView.this.pauseLoading();
                                return;
                            } else {
                                SpeedRedBagView.this.handler.sendEmptyMessage(2);
                                return;
                            }
                        }
                        // The progress bar receives the value before the decrement, so it shows
                        // totalTime down to 1 and never 0.
                        SpeedRedBagView.this.progressBar.setTime(SpeedRedBagView.this.remainingTime);
                        SpeedRedBagView.this.remainingTime--;
                        // The tap area is shown and taps are enabled on every tick, so tapping
                        // becomes possible from the first tick, 200 ms after startTapping.
                        SpeedRedBagView.this.tapArea.setVisibility(View.VISIBLE);
                        SpeedRedBagView.this.canTap = true;
                        SpeedRedBagView.this.handler.sendEmptyMessageDelayed(3, 1000L);
                        return;
                    }
                    return;
                // Result auto-close. open posts this at once, so the text reads 5s, 4s, 3s, 2s and
                // 1s at one-second steps, and the sixth run, about five seconds later, closes the
                // panel and calls finishCallback with null.
                case 4:
                    if (!isViewDetached()) {
                        if (SpeedRedBagView.this.countdownSeconds <= 0) {
                            SpeedRedBagView.this.pauseLoading();
                            if (SpeedRedBagView.this.finishCallback != null) {
                                SpeedRedBagView.this.finishCallback.callback(null);
                                return;
                            }
                            return;
                        }
                        SpeedRedBagView.this.countdownText.setText(SpeedRedBagView.this.countdownSeconds + "s");
                        SpeedRedBagView.this.countdownSeconds--;
                        SpeedRedBagView.this.handler.sendEmptyMessageDelayed(4, 1000L);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Three-second countdown with one-second ticks, restarted by message 1; only onTick does work,
     * and onFinish is empty.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 46995,
                    new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Integer division truncates, so 1999 ms left counts as 1 and 999 ms as 0; a negative
            // value is clamped to 0.
            int sec = (int) (millisUntilFinished / 1000);
            if (sec < 0) {
                sec = 0;
            }
            if (isViewDetached()) {
                return;
            }
            if (sec == 1) {
                SpeedRedBagView.this.soundPlayer.play(SpeedRedBagView.this.countDownOneSound);
            }
            if (sec == 0) {
                SpeedRedBagView.this.soundPlayer.play(SpeedRedBagView.this.countDownZeroSound);
            }
        }

        @Override
        public void onFinish() {
        }
    };
    /**
     * One click handler for the exit button, the retry button and the tap areas, dispatched on the
     * view id; an id that matches no case falls to the default branch and does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46996, new Class[]{View.class},
                    Void.TYPE).isSupported) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_exit_red_bag:
                    // After the result is shown, exit closes the panel and notifies finishCallback
                    // without a dialog.
                    if (SpeedRedBagView.this.finished) {
                        SpeedRedBagView.this.pauseLoading();
                        if (SpeedRedBagView.this.finishCallback != null) {
                            SpeedRedBagView.this.finishCallback.callback(null);
                            return;
                        }
                        return;
                    }
                    // Before the result, exit asks for confirmation. The listener's hide is called
                    // before the dialog appears, and its show is called again only on confirm,
                    // just before pauseLoading removes the panel; the cancel handler is empty.
                    RedBagDialog dlg = new RedBagDialog();
                    dlg.createDialog(SpeedRedBagView.this.activity);
                    dlg.setContent(SpeedRedBagView.this.activity.getString(R.string.speed_red_exit_content), "温馨提示",
                            "取消", "退出");
                    dlg.setListener(new DialogClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
                        public void onConfirmClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46997,
                                    new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (SpeedRedBagView.this.callback != null) {
                                SpeedRedBagView.this.callback.show();
                            }
                            SpeedRedBagView.this.pauseLoading();
                        }

                        @Override // com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
                        public void onCancelClick() {
                        }
                    });
                    if (SpeedRedBagView.this.callback != null) {
                        SpeedRedBagView.this.callback.hide();
                    }
                    dlg.show();
                    return;
                // Retry logs an event with the interaction id and reports the current tapCount to
                // the listener, the same call that message 2 makes.
                case R.id.btn_retry:
                    EventTracker2.track(LiveStatEvents.speedRedPacketRetryButton,
                            new String[]{"interact_id", "" + SpeedRedBagView.this.model.interactid});
                    if (SpeedRedBagView.this.callback != null) {
                        SpeedRedBagView.this.callback.onStateChanged(SpeedRedBagView.this.tapCount);
                        return;
                    }
                    return;
                // A tap swaps the idle animation for the clicked one; the end listener on
                // clickedAnimView swaps them back once that animation finishes.
                case R.id.red_tap_area:
                    if (SpeedRedBagView.this.canTap) {
                        SpeedRedBagView.this.idleAnimView.setVisibility(View.GONE);
                        SpeedRedBagView.this.clickedAnimView.setVisibility(View.VISIBLE);
                        if (!SpeedRedBagView.this.skipAnimation) {
                            SpeedRedBagView.this.clickedAnimView.playAnimation();
                        }
                        SpeedRedBagView.this.tapCount++;
                        // The first-tap event fires only when the count goes from 0 to 1, so once
                        // per window, since startTapping resets the count.
                        if (SpeedRedBagView.this.tapCount == 1) {
                            EventTracker2.track(LiveStatEvents.speedRedPacketFirstClick,
                                    new String[]{"interact_id", "" + SpeedRedBagView.this.model.interactid});
                        }
                        SpeedRedBagView.this.numberView.setNumber(SpeedRedBagView.this.tapCount);
                        SpeedRedBagView.this.playParticles();
                        // The progress bar gets the running total; through the listener set in
                        // resetViews it can report a score, which the credit view then shows.
                        SpeedRedBagView.this.progressBar.setProgressNumber(SpeedRedBagView.this.tapCount);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Stores the host and session, derives coinMode from the class and lesson ids, then builds the
     * views and records the sound ids. The root is inflated but not added to the container here;
     * show adds it. The skipAnimation argument is replaced after setup by the low-end device
     * check.
     */
    public SpeedRedBagView(Activity act, ViewGroup parent, boolean skipAnimation, RedbagSessionInfo config) {
        this.activity = act;
        this.container = parent;
        this.skipAnimation = skipAnimation;
        this.config = config;
        this.coinMode = BizTypeChecker.isBizTypeTwo(config.classId, this.config.lessonId);
        initView();
        initSounds();
        this.skipAnimation = DeviceUtils.isLowEndDevice(act.getApplication().getApplicationContext());
    }

    /**
     * Inflates the layout without a parent, looks up the child views, wires the shared click
     * listener and the two animation listeners, then calls resetViews and applySkin. When the
     * activity or container is null it returns before building anything, which leaves rootView
     * null.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = this.activity;
        if (activity == null || this.container == null) {
            return;
        }
        logger.e("SpeedRedBagView ", "init");
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.view_speed_redbag, (ViewGroup) null);
        this.redShowLayout = this.rootView.findViewById(R.id.ll_red_show);
        this.numberView = (SpeedRedNumberView) this.rootView.findViewById(R.id.speed_red_number);
        this.particleContainer = (FrameLayout) this.rootView.findViewById(R.id.fl_speed_animation);
        this.introAnimView = (LottieAnimationView) this.rootView.findViewById(R.id.iv_tap_red_bag);
        this.idleAnimView = (LottieAnimationView) this.rootView.findViewById(R.id.rb_idle);
        this.clickedAnimView = (LottieAnimationView) this.rootView.findViewById(R.id.rb_clicked);
        this.tapArea = this.rootView.findViewById(R.id.red_tap_area);
        this.nonShrinkingTapArea = this.rootView.findViewById(R.id.red_tap_non_shrinking_area);
        this.progressBar = (SpeedRedProgressBar) this.rootView.findViewById(R.id.speed_red_progress_bar);
        this.timerAnimView = (LottieAnimationView) this.rootView.findViewById(R.id.timer_animation);
        this.creditView = (SpeedBagCreditView) this.rootView.findViewById(R.id.tv_score);
        // Hardware rendering is set for the three tap animations on API 21 and above except API 24
        // and 25, which keep Lottie's default render mode.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT != 24 && Build.VERSION.SDK_INT != 25) {
            this.introAnimView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
            this.idleAnimView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
            this.clickedAnimView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        }
        this.introAnimView.enableMergePathsForKitKatAndAbove(true);
        this.idleAnimView.enableMergePathsForKitKatAndAbove(true);
        this.clickedAnimView.enableMergePathsForKitKatAndAbove(true);
        this.tapArea.setOnClickListener(this.clickListener);
        this.nonShrinkingTapArea.setOnClickListener(this.clickListener);
        this.slideInAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_left_to_right);
        // The end of the intro animation is what starts the tapping window through startTapping.
        this.introAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 46991,
                        new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                SpeedRedBagView.this.startTapping();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // When one tap animation finishes, the clicked view is hidden and the idle loop shown
        // again.
        this.clickedAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 46992,
                        new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                SpeedRedBagView.this.clickedAnimView.setVisibility(View.GONE);
                SpeedRedBagView.this.idleAnimView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        this.resultLayout = this.rootView.findViewById(R.id.speed_red_bag_result);
        this.loadingAnimView = (LottieAnimationView) this.rootView.findViewById(R.id.speed_red_bag_loading);
        this.titleText = (TextView) this.rootView.findViewById(R.id.speed_red_bag_title);
        this.scoreText = (TextView) this.rootView.findViewById(R.id.speed_red_bag_score);
        this.tapCountText = (TextView) this.rootView.findViewById(R.id.speed_red_bag_tap_count);
        this.exitButton = this.rootView.findViewById(R.id.btn_exit_red_bag);
        this.countdownText = (TextView) this.rootView.findViewById(R.id.tv_countdown);
        this.exitButton.setOnClickListener(this.clickListener);
        this.waitingLayout = this.rootView.findViewById(R.id.speed_red_waiting);
        this.retryButton = (TextView) this.rootView.findViewById(R.id.btn_retry);
        this.retryButton.setOnClickListener(this.clickListener);
        resetViews();
        applySkin();
    }

    /**
     * Runs only when the skin type is 1 and the skin dialog settings are not empty; then the retry
     * button takes the skin's positive-button text color and a state background built from its
     * normal and pressed colors.
     */
    private void applySkin() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46976, new Class[0], Void.TYPE).isSupported && ChangeSkinUtil.getSkinType() == 1) {
            PreSkin.Dialog skinDialog = ChangeSkinUtil.getPreSkin().dialog;
            if (skinDialog.isEmpty()) {
                return;
            }
            this.retryButton.setTextColor(ChangeSkinUtil.ColorParser.parseColor(skinDialog.positiveBtnTextColor));
            ChangeSkinUtil.setViewStateBackground(this.retryButton, skinDialog.positiveBtnColor, "", skinDialog.positiveBtnPressedColor, "", "", 80.0f);
        }
    }

    /**
     * Records the raw sound ids and takes the SoundPlayer instance from getInstance; nothing plays
     * until soundPlayer.play is called later.
     */
    private void initSounds() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("SpeedRedBagView ", "initMp3");
        this.clickSound1 = R.raw.redbag_bg_click1;
        this.clickSound2 = R.raw.redbag_bg_click2;
        this.countDownZeroSound = R.raw.redbag_bg_count_down0;
        this.countDownOneSound = R.raw.redbag_bg_count_down1;
        this.countDownStartSound = R.raw.redbag_bg_count_down_start;
        this.resultSound = R.raw.redbag_bg_result;
        this.soundPlayer = SoundPlayer.getInstance();
    }

    /**
     * Returns the views to their pre-game state: inside the red bag area only the intro animation
     * is visible, and the number, result, waiting, countdown, credit, progress, timer and tap
     * views are hidden. It also restores countdownSeconds to 5 and clears finished, so the same
     * object can run another round after pauseLoading.
     */
    private void resetViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.redShowLayout.setVisibility(View.VISIBLE);
        this.numberView.setVisibility(View.GONE);
        this.resultLayout.setVisibility(View.GONE);
        this.waitingLayout.setVisibility(View.GONE);
        this.idleAnimView.setVisibility(View.GONE);
        this.introAnimView.setVisibility(View.VISIBLE);
        this.clickedAnimView.setVisibility(View.GONE);
        this.particleContainer.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.timerAnimView.setVisibility(View.GONE);
        this.tapArea.setVisibility(View.GONE);
        this.canTap = true;
        this.countdownText.setVisibility(View.GONE);
        // The score listener is installed before setupLoadingAnimation, which removes it again in
        // coin mode; swapping these two calls would leave the listener active in coin mode.
        this.progressBar.setOnProgressListener(new RedbagScoreListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRedbagScore(int score) {
                if (PatchProxy.proxy(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, 46993,
                        new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                SpeedRedBagView.this.creditView.setNumber(score);
            }
        });
        setupLoadingAnimation();
        this.creditView.setVisibility(View.GONE);
        this.countdownSeconds = 5;
        this.finished = false;
    }

    /**
     * In coin mode only the progress listener is cleared; otherwise the loading Lottie view is
     * cleared and given the loading animation resource.
     */
    private void setupLoadingAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46979, new Class[0], Void.TYPE).isSupported) {
            if (this.coinMode) {
                this.progressBar.setOnProgressListener(null);
                return;
            }
            this.loadingAnimView.clearAnimation();
            this.loadingAnimView.setAnimation(R.raw.speedredbag_loading);
        }
    }

    /**
     * Does nothing when the activity or container is missing. Builds the views if an earlier
     * initView returned early, stores the model and its time, and adds the root only when it has
     * no parent, since adding a view that already has one throws. It then resets the progress bar
     * to zero and schedules message 1 for 600 ms later.
     */
    @Override // com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanel
    public void show(SpeedRedBagModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 46980, new Class[]{SpeedRedBagModel.class}, Void.TYPE).isSupported) {
            return;
        }
        Activity activity = this.activity;
        if (activity == null || this.container == null) {
            logger.e("SpeedRedBagView ", "show but is null return");
            return;
        }
        if (this.rootView == null) {
            initView();
        }
        this.model = model;
        this.totalTime = model.time;
        if (this.rootView.getParent() == null) {
            this.container.addView(this.rootView);
        }
        this.rootView.setVisibility(View.VISIBLE);
        this.progressBar.init(model);
        this.progressBar.setProgressNumber(0);
        this.handler.sendEmptyMessageDelayed(1, 600L);
        logger.e("SpeedRedBagView ", "show");
        EventTracker2.track(LiveStatEvents.speedRedPacketUnclaimed, new String[]{"interact_id", "" + model.interactid});
    }

    /**
     * Skipped when the view is detached. Resets tapCount and remainingTime from totalTime, posts
     * the first tick 200 ms later, swaps the intro animation for the looping idle one, slides in
     * the progress bar and shows the timer animation.
     */
    private void startTapping() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46981, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isViewDetached()) {
            logger.e("SpeedRedBagView ", "checkViewDetach return");
            return;
        }
        logger.e("SpeedRedBagView ", "startClick");
        this.particleContainer.setVisibility(View.VISIBLE);
        this.introAnimView.setEnabled(true);
        // countdownText stays hidden during tapping; resetViews hides it and only open shows it,
        // after which message 4 rewrites its text.
        this.countdownText.setText(this.totalTime + "s");
        this.tapCount = 0;
        this.remainingTime = this.totalTime;
        this.handler.sendEmptyMessageDelayed(3, 200L);
        this.introAnimView.setVisibility(View.GONE);
        this.idleAnimView.setVisibility(View.VISIBLE);
        this.idleAnimView.loop(true);
        if (!this.skipAnimation) {
            this.idleAnimView.playAnimation();
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.startAnimation(this.slideInAnimation);
        this.timerAnimView.setVisibility(View.VISIBLE);
        EventTracker2.track(LiveStatEvents.speedRedPacketCountdownEndShown, new String[]{"interact_id", "" + this.model.interactid});
    }

    /**
     * Each tap plays both click sounds; unless skipAnimation is set, it then launches four
     * one-shot bursts of 4 particles, one per drawable, from the tap area into the particle
     * container. Each particle lives 2000 ms, fades over 1000 ms, moves at speed 0.2 to 0.3 at
     * angles from 200 to 340 degrees, spins, scales between 0.8 and 1.2 and accelerates toward 90
     * degrees.
     */
    public void playParticles() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.soundPlayer.play(this.clickSound1);
        this.soundPlayer.play(this.clickSound2);
        if (this.skipAnimation) {
            return;
        }
        new ParticleSystem(this.activity, 4, R.drawable.red_ic_gold, 2000L).setParentViewGroup(this.particleContainer).setSpeedModuleAndAngleRange(0.2f, 0.3f, 200, 340).setRotationSpeed(30.0f).setScaleRange(0.8f, 1.2f).setFadeOut(1000L).setAcceleration(3.0E-4f, 90).oneShot(this.tapArea, 4);
        new ParticleSystem(this.activity, 4, R.drawable.red_ic_gold_light, 2000L).setParentViewGroup(this.particleContainer).setSpeedModuleAndAngleRange(0.2f, 0.3f, 200, 340).setRotationSpeed(30.0f).setScaleRange(0.8f, 1.2f).setFadeOut(1000L).setAcceleration(3.0E-4f, 90).oneShot(this.tapArea, 4);
        new ParticleSystem(this.activity, 4, R.drawable.red_ic_red, 2000L).setParentViewGroup(this.particleContainer).setSpeedModuleAndAngleRange(0.2f, 0.3f, 200, 340).setRotationSpeed(30.0f).setScaleRange(0.8f, 1.2f).setFadeOut(1000L).setAcceleration(3.0E-4f, 90).oneShot(this.tapArea, 4);
        new ParticleSystem(this.activity, 4, R.drawable.red_ic_red_light, 2000L).setParentViewGroup(this.particleContainer).setSpeedModuleAndAngleRange(0.2f, 0.3f, 200, 340).setRotationSpeed(30.0f).setScaleRange(0.8f, 1.2f).setFadeOut(1000L).setAcceleration(3.0E-4f, 90).oneShot(this.tapArea, 4);
    }

    /**
     * Hides both the game area and the result and shows the waiting layout; ignored when detached.
     * open later hides the waiting layout again.
     */
    @Override // com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanel
    public void hide() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46983, new Class[0], Void.TYPE).isSupported && !isViewDetached()) {
            this.redShowLayout.setVisibility(View.GONE);
            this.resultLayout.setVisibility(View.GONE);
            this.waitingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the result: plays the result sound, marks the round finished so exit closes directly,
     * and fills the title with userName, the score text with a plus sign, the score and a unit
     * suffix chosen by coinMode, and the tap count line. For score 12 the score text begins with
     * +12. It then starts the five-second auto-close through message 4. Ignored when detached.
     */
    @Override // com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanel
    public void open(String userName, int score) {
        if (PatchProxy.proxy(new Object[]{userName, new Integer(score)}, this, changeQuickRedirect, false, 46984, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isViewDetached()) {
            this.soundPlayer.play(this.resultSound);
            this.finished = true;
            this.waitingLayout.setVisibility(View.GONE);
            this.redShowLayout.setVisibility(View.GONE);
            this.resultLayout.setVisibility(View.VISIBLE);
            this.countdownText.setVisibility(View.VISIBLE);
            this.titleText.setText(userName + "，恭喜获得");
            TextView textView = this.scoreText;
            StringBuilder sb = new StringBuilder();
            sb.append("+");
            sb.append(score);
            sb.append(this.coinMode ? "鸭鸭币" : "学分");
            textView.setText(sb.toString());
            this.tapCountText.setText("共点击：" + this.tapCount + "次");
            this.handler.sendEmptyMessage(4);
            logger.e("SpeedRedBagView ", "showResult");
            EventTracker2.track(LiveStatEvents.speedRedPacketResultDialog, new String[]{"interact_id", "" + this.model.interactid, "number", "" + this.tapCount, "score", "" + score});
        }
    }

    /**
     * Returns true when the activity or container is missing, the root has no parent, or the root
     * is GONE; only an attached root that is VISIBLE or INVISIBLE counts as live. pauseLoading
     * both hides and removes the root, so afterwards the handler cases, the countdown sounds,
     * hide, open and startTapping all do nothing.
     */
    private boolean isViewDetached() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46985, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Activity activity = this.activity;
        if (activity == null || this.container == null) {
            logger.e("SpeedRedBagView ", "checkViewDetach is null");
            return true;
        } else if (this.rootView.getParent() == null) {
            logger.e("SpeedRedBagView ", "checkViewDetach getParent null");
            return true;
        } else if (this.rootView.getVisibility() != View.GONE) {
            return false;
        } else {
            logger.e("SpeedRedBagView ", "checkViewDetach is GONE");
            return true;
        }
    }

    /**
     * Closes the panel: drops every pending handler message, cancels the countdown timer, resets
     * the views for reuse, hides the root and removes it from the container. Because it first
     * checks isViewDetached, a second call does nothing.
     */
    @Override // com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanel
    public void pauseLoading() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46986, new Class[0], Void.TYPE).isSupported && !isViewDetached()) {
            this.handler.removeCallbacksAndMessages(null);
            this.countDownTimer.cancel();
            resetViews();
            logger.e("SpeedRedBagView ", "hide");
            this.rootView.setVisibility(View.GONE);
            this.container.removeView(this.rootView);
        }
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanel
    public void setListener(RedBagStateListener callback) {
        this.callback = callback;
    }

    /**
     * finishCallback is called with null when the result auto-close ends or when exit is pressed
     * after the result.
     */
    @Override // com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanel
    public void setCloseCallback(Callback callback) {
        this.finishCallback = callback;
    }

    /**
     * Tears the panel down: closes it through pauseLoading, releases the sound player, drops the
     * click handler and both listeners, and releases the progress bar, the number view animation
     * and the credit view. pauseLoading must run first because its resetViews call still uses
     * progressBar, which is set to null below.
     */
    @Override // com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanel
    public void showExitDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46987, new Class[0], Void.TYPE).isSupported) {
            pauseLoading();
            SoundPlayer soundPlayer = this.soundPlayer;
            if (soundPlayer != null) {
                soundPlayer.release();
            }
            this.clickListener = null;
            this.finishCallback = null;
            this.callback = null;
            SpeedRedProgressBar speedRedProgressBar = this.progressBar;
            if (speedRedProgressBar != null) {
                speedRedProgressBar.release();
                this.progressBar = null;
            }
            SpeedRedNumberView speedRedNumberView = this.numberView;
            if (speedRedNumberView != null) {
                speedRedNumberView.clearAnimation();
            }
            SpeedBagCreditView speedBagCreditView = this.creditView;
            if (speedBagCreditView != null) {
                speedBagCreditView.release();
            }
        }
    }

    /**
     * Running means the root is attached and not GONE, the same test the handler and the other
     * public methods use.
     */
    @Override // com.dradenor.yike.mvp.plugin.plugin.redbag.ui.RedbagPanel
    public boolean isRunning() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46988, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return !isViewDetached();
    }
}
