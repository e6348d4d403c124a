/*
 * Runs a full-screen speed red packet round on top of a parent view: the player taps one large
 * area as often as possible within a time limit and then sees a reward. show attaches an inflated
 * layout and queues handler message 1, which plays a sound and starts a three-second
 * CountDownTimer for cue sounds. When the countdown Lottie ends it calls startTapping, which opens
 * a tap window driven by message 3 and a label countdown started by message 5. When the window
 * closes, message 2 passes tapCount to the RedBagStateListener; open later shows the result, and
 * its message 4 countdown closes the panel after five seconds. The handler, the click listener and
 * the timers all share tapCount, tapEnabled and the view fields, and pauseLoading clears every
 * queued message before detaching, so a later show starts from reset views.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.InClassSkin;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.plattysoft.leonids.ParticleSystem;
import com.syronix.common.logger.Logger;
import com.syronix.device.DevicePerformance;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.redbag.RedBagStateListener;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagSessionInfo;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.SpeedRedBagModel;
import com.dradenor.yike.mvp.plugin.plugin.redbag.ui.countdown.CountdownHelper;
import com.dradenor.yike.mvp.plugin.plugin.redbag.ui.countdown.CountdownHelper.TickListener;
import com.dradenor.yike.mvp.util.BizTypeChecker;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.List;

public class SpeedRedBagViewNew implements RedbagPanel {
    /**
     * Each guarded method first calls PatchProxy.proxy with this redirect and its own integer id.
     * When the result reports isSupported, the method returns at once (or returns the supplied
     * result) and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("redBegN", true);

    private Activity activity;
    private ViewGroup parentView;
    private View rootView;
    private SecureLottieAnimationView countDownAnim;
    private SecureLottieAnimationView idleAnimView;
    private SpeedRedNumberView speedNumberView;
    private FrameLayout particleContainer;
    private View tapArea;
    private TextView timerLabel;
    private SecureLottieAnimationView tapAnimView;
    private ViewGroup resultContainer;
    private View contentView;
    private View resultLayout;
    private ImageView currencyIcon;
    private TextView rewardText;
    private TextView clickCountText;
    private ImageView currencyBgIcon;
    private TextView titleText;
    private View exitButton;
    private SpeedBagCreditView creditView;
    private View idleView;
    private TextView positiveButton;
    private Animation popAnimation;
    /**
     * Raw resource ids of the sound clips, assigned once in initSounds and played through the
     * shared SoundPlayer.
     */
    private int soundBegin;
    private int soundClickTick;
    private int soundCountdownEnd;
    private int soundTapBurst;
    private int soundResult;
    private int soundCountdownTick;

    /**
     * Called with null when the panel closes after the result: either from the close button once
     * resultShown is true, or when the result countdown reaches zero.
     */
    private Callback finishCallback;
    private View outsideView;
    private SoundPlayer soundPlayer;
    private SpeedRedBagModel redBagModel;
    private RedBagStateListener listener;
    private TextView countDownText;
    /**
     * When true, Lottie playback and particle bursts are skipped; sounds, counting and view
     * changes still happen.
     */
    private boolean reducedMotion;
    private RedbagSessionInfo config;
    /**
     * Created for each tapping phase in startTapCountdown and dropped by releaseTapTimer; its
     * listener only updates the label while the panel is attached.
     */
    private CountdownHelper tickTimer;
    private TickListener tickListener;
    private boolean preloadReady;

    /**
     * With a null activity or parent, initViews inflates nothing, show returns early and
     * isDetached reports true, so such a panel never appears.
     */
    public SpeedRedBagViewNew(Activity activity, ViewGroup parent, boolean reducedMotion, RedbagSessionInfo config) {
        this.activity = activity;
        this.parentView = parent;
        this.reducedMotion = reducedMotion;
        this.config = config;
        preloadReady = BizTypeChecker.isBizTypeTwo(config.classId, config.lessonId);
        initViews();
        initSounds();
        // Runs after views and sounds are set up, so the device's low-end check decides every
        // later playback choice, not the value passed in.
        this.reducedMotion = DevicePerformance.isLowEnd(activity.getApplication().getApplicationContext());
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || parentView == null) {
            return;
        }

        logger.e("SpeedRedBagViewNew", "init");

        // Inflated without a parent so that show can attach it with addView and pauseLoading can
        // remove it again.
        rootView = LayoutInflater.from(activity).inflate(R.layout.speed_red_bag_full_screen, null);
        contentView = rootView.findViewById(R.id.speed_bag_container);
        speedNumberView = (SpeedRedNumberView) rootView.findViewById(R.id.speed_number_view);

        particleContainer = (FrameLayout) rootView.findViewById(R.id.particle_container);
        countDownAnim = (SecureLottieAnimationView) rootView.findViewById(R.id.fast_click_countdown_anim);
        idleAnimView = (SecureLottieAnimationView) rootView.findViewById(R.id.fast_click_interval_anim);
        tapAnimView = (SecureLottieAnimationView) rootView.findViewById(R.id.fast_click_btn_down_anim);
        tapArea = rootView.findViewById(R.id.fast_click_btn);
        outsideView = rootView.findViewById(R.id.click_outside_layout);
        creditView = (SpeedBagCreditView) rootView.findViewById(R.id.fast_score_view);
        resultContainer = (ViewGroup) rootView.findViewById(R.id.time_count_layout);
        timerLabel = (TextView) rootView.findViewById(R.id.time_count_tv);

        // Hardware acceleration is turned on for the three Lottie views on Lollipop and newer,
        // except on API 24 and 25 (N and N_MR1), where they keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            && Build.VERSION.SDK_INT != Build.VERSION_CODES.N
            && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            countDownAnim.useHardwareAcceleration(true);
            idleAnimView.useHardwareAcceleration(true);
            tapAnimView.useHardwareAcceleration(true);
        }

        countDownAnim.enableMergePathsForKitKatAndAbove(true);
        idleAnimView.enableMergePathsForKitKatAndAbove(true);
        tapAnimView.enableMergePathsForKitKatAndAbove(true);
        // One shared listener serves the tap area, the outside layout, the close button and the
        // retry button, switching on the view id.
        tapArea.setOnClickListener(clickListener);
        adjustTapArea();

        outsideView.setOnClickListener(clickListener);
        countDownAnim.setImageAssetsFolder("red_bag_count_down/");

        popAnimation = AnimationUtils.loadAnimation(activity, R.anim.common_scale_in);
        // The end of the countdown animation is what moves the panel into the tapping phase; no
        // other code in this class calls startTapping.
        countDownAnim.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationStart(Animator animation) {
            }


            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 47022, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                startTapping();
            }


            @Override
            public void onAnimationCancel(Animator animation) {
            }


            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // After each tap animation finishes, the looping idle animation takes its place again, so
        // rapid taps alternate between the two views.
        tapAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationStart(Animator animation) {
            }


            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 47023, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                tapAnimView.setVisibility(View.GONE);
                idleAnimView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }


            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        resultLayout = rootView.findViewById(R.id.speed_result_layout);
        titleText = (TextView) rootView.findViewById(R.id.content_title_tv);
        rewardText = (TextView) rootView.findViewById(R.id.score_value_tv);
        currencyIcon = (ImageView) rootView.findViewById(R.id.score_icon_iv);
        clickCountText = (TextView) rootView.findViewById(R.id.click_count_tv);
        currencyBgIcon = (ImageView) rootView.findViewById(R.id.score_icon_frame_iv);
        exitButton = rootView.findViewById(R.id.close_iv);
        countDownText = (TextView) rootView.findViewById(R.id.count_down_tv);
        exitButton.setOnClickListener(clickListener);
        idleView = rootView.findViewById(R.id.idle_layout);
        positiveButton = (TextView) rootView.findViewById(R.id.now_retry_btn);
        positiveButton.setOnClickListener(clickListener);

        // Reset and skinning run only after every findViewById above, because they touch most of
        // these fields.
        resetViews();
        applyButtonSkin();
        applyImageSkin();

        creditView.setAnim(R.anim.speed_red_add_score_tips_anim);
        speedNumberView.supportAnim(false);
    }

    /**
     * Sizes the tap area to 80% of screen width and 90% of screen height, but never below 400 x
     * 300 dp. For example, on a 720 x 480 px screen where dp2px gives 800 and 600, the width 576
     * is raised to 800 and the height 432 is raised to 600.
     */
    private void adjustTapArea() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46999, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tapArea.getLayoutParams();
        // The cast to int truncates, so 0.8 of a 1081 px width gives 864.
        layoutParams.width = (int) (DensityUtil.getScreenWidth() * 0.8);
        layoutParams.height = (int) (DensityUtil.getScreenHeight() * 0.9);
        int minWidth = DensityUtil.dp2px(400f);
        int minHeight = DensityUtil.dp2px(300f);

        logger.e("SpeedRedBagViewNew", "点击区域 width：" + layoutParams.width + " height:" + layoutParams.height);

        if (layoutParams.width < minWidth) {
            logger.e("SpeedRedBagViewNew", "宽度获取值过小：" + layoutParams.width);
            layoutParams.width = minWidth;
        }

        if (layoutParams.height < minHeight) {
            logger.e("SpeedRedBagViewNew", "高度获取值过小：" + layoutParams.height);
            layoutParams.height = minHeight;
        }

        tapArea.setLayoutParams(layoutParams);
    }

    /**
     * Only skin type 1 with a non-empty dialog section recolours the retry button; otherwise the
     * layout's own styling stays.
     */
    private void applyButtonSkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ChangeSkinUtil.getSkinType() == 1) {
            PreSkin.Dialog skinDialog = ChangeSkinUtil.getPreSkin().dialog;
            if (skinDialog.isEmpty()) {
                return;
            }
            positiveButton.setTextColor(ChangeSkinUtil.ColorParser.parseColor(skinDialog.positiveBtnTextColor));
            ChangeSkinUtil.setViewStateBackground(positiveButton,
                    skinDialog.positiveBtnColor,
                    "",
                    skinDialog.positiveBtnPressedColor,
                    "",
                    "",
                    80f);
        }
    }

    /**
     * Replaces the three Lottie animations and the two currency images with those named by the
     * in-class skin, passing true to every ChangeSkinUtil call here.
     */
    private void applyImageSkin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        InClassSkin inClassSkin = ChangeSkinUtil.getInClassSkin();
        String countDownLottie = inClassSkin.currencyView.redBagView.rBCountDownLot;
        String idleLottie = inClassSkin.currencyView.redBagView.rBNoClickLot;
        String tapLottie = inClassSkin.currencyView.redBagView.rBClickLot;

        ChangeSkinUtil.changeCurrencySkinLottie(true, countDownAnim, countDownLottie);
        ChangeSkinUtil.changeCurrencySkinLottie(true, idleAnimView, idleLottie);
        ChangeSkinUtil.changeCurrencySkinLottie(true, tapAnimView, tapLottie);

        String currencyIcon = ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.normalCurrencyImg;
        String currencyBg = ChangeSkinUtil.getInClassSkin().currencyView.redBagView.rBShowCurrencyBgImg;
        ChangeSkinUtil.changeCurrencySkinImage(true, this.currencyIcon, currencyIcon);
        ChangeSkinUtil.changeCurrencySkinImage(true, currencyBgIcon, currencyBg);

    }

    /**
     * Only stores resource ids and fetches the shared SoundPlayer; nothing is played here.
     */
    private void initSounds() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("SpeedRedBagViewNew", "initMp3");
        soundBegin = R.raw.speed_red_start;
        soundTapBurst = R.raw.speed_add_num;
        soundCountdownEnd = R.raw.speed_red_count5;
        soundCountdownTick = R.raw.speed_red_count3;
        soundClickTick = R.raw.speed_red_countdown;
        soundResult = R.raw.speed_red_end;
        soundPlayer = SoundPlayer.getInstance();
    }

    /**
     * Puts every view back into the pre-round state, with the content and countdown animation
     * visible and the tapping and result views hidden. It also restores the result countdown to 5
     * and clears resultShown, but leaves tapCount to be reset by startTapping.
     */
    private void resetViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        speedNumberView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        idleView.setVisibility(View.GONE);
        idleAnimView.setVisibility(View.GONE);
        countDownAnim.setVisibility(View.VISIBLE);
        tapAnimView.setVisibility(View.GONE);
        particleContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);
        tapArea.setVisibility(View.GONE);
        logger.e("SpeedRedBagViewNew", "重置，mView隐藏");
        tapEnabled = true;
        countDownText.setVisibility(View.GONE);
        creditView.setVisibility(View.GONE);
        remainingSeconds = 5;
        resultShown = false;
    }

    /**
     * Stores the model, takes the tapping window length in seconds from model.time, attaches the
     * root view once and, after 600 ms, queues message 1 for the cue timer.
     */
    @Override
    public void show(SpeedRedBagModel model) {
        if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 47004, new Class[]{SpeedRedBagModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || parentView == null) {
            logger.e("SpeedRedBagViewNew", "show but is null return");
            return;
        }

        // Builds the views here if construction did not inflate them; activity and parent are
        // known to be non-null at this point.
        if (rootView == null) {
            initViews();
        }

        this.redBagModel = model;
        totalTime = model.time;
        // The getParent check avoids adding the same view twice when show runs again while the
        // panel is still attached.
        if (rootView.getParent() == null) {
            parentView.addView(rootView);
        }

        rootView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        handler.sendEmptyMessageDelayed(1, 600l);

        logger.e("SpeedRedBagViewNew", "show");
        EventTracker2.track(LiveStatEvents.speedRedPacketUnclaimed, new String[]{"interact_id", redBagModel.interactid + ""});
    }

    /**
     * Opens the tapping phase: shows the particle layer, starts the label countdown, resets
     * tapCount, copies totalTime into visibleTicks and queues message 3 after 200 ms to reveal the
     * tap area. The isDetached check stops a countdown animation that ends after the panel was
     * removed.
     */
    private void startTapping() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isDetached()) {
            logger.e("SpeedRedBagViewNew", "checkViewDetach return");
            return;
        }

        logger.e("SpeedRedBagViewNew", "startClick");
        particleContainer.setVisibility(View.VISIBLE);
        startTapCountdown();
        countDownAnim.setEnabled(true);
        countDownText.setText(totalTime + "s");
        // Reset here rather than in resetViews, so the last round's count stays available to open
        // and the retry button until a new round starts.
        tapCount = 0;
        visibleTicks = totalTime;
        // With totalTime 10, message 3 runs at 0.2 s and then once a second, taking visibleTicks
        // from 10 down to 0. The run at about 10.2 s sees 0 and ends the window.
        handler.sendEmptyMessageDelayed(3, 200);
        countDownAnim.setVisibility(View.GONE);
        idleAnimView.setVisibility(View.VISIBLE);
        idleAnimView.loop(true);
        if (!reducedMotion) {
            idleAnimView.playAnimation();
        }

        EventTracker2.track(LiveStatEvents.speedRedPacketCountdownEndShown, new String[]{"interact_id", redBagModel.interactid + ""});
    }

    /**
     * The label shows 5 at once, and one second later message 5 starts the new CountdownHelper,
     * whose onTick2 values are written into the label.
     */
    private void startTapCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        resultContainer.setVisibility(View.VISIBLE);
        // Any helper left from an earlier round is released first, so two helpers never drive the
        // same label.
        releaseTapTimer();
        updateCountdownText(5);
        tickListener = new TickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onTick2(int ticks) {
                if (PatchProxy.proxy(new Object[]{ticks}, this, changeQuickRedirect, false, 47026, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }
                if(isDetached()){
                    return;
                }
                updateCountdownText(ticks);
            }
        };
        tickTimer = new CountdownHelper(tickListener);
        handler.sendEmptyMessageDelayed(5, 1000);
    }

    /**
     * Writes the count into the label. At zero, the whole label container is hidden 800 ms later
     * unless the panel has been detached by then.
     */
    private void updateCountdownText(int ticks) {
        if (PatchProxy.proxy(new Object[]{ticks}, this, changeQuickRedirect, false, 47007, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (timerLabel != null) {
            timerLabel.setText(String.format("倒计时 %d 秒", ticks));
            if (ticks == 0) {
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47027, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (isDetached()) {
                            return;
                        }
                        resultContainer.setVisibility(View.GONE);
                    }
                }, 800);
            }
        }
    }

    /**
     * Can be called repeatedly; when no helper exists it only clears the listener field.
     */
    private void releaseTapTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tickTimer != null) {
            tickTimer.release();
            tickTimer = null;
        }
        tickListener = null;
    }

    /**
     * Shows the score for a key point when the given tap count matches one. Counts above
     * progressMaxCount or below zero are ignored, and a count that matches no key point leaves the
     * credit view unchanged. If several key points share the count, the last one in the list wins.
     */
    private void updateCredit(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 47009, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (index > redBagModel.speedPacketInfo.progressMaxCount || index < 0) {
                return;
            }
            List<SpeedRedBagModel.SpeedPacketInfoBean
                    .ProgressKeyPointBean> progressKeyPoints = redBagModel.speedPacketInfo.progressKeyPoint;
            for (int i = 0; i < progressKeyPoints.size(); i++) {
                if (progressKeyPoints.get(i).tapCount == index) {
                    creditView.setNumber(progressKeyPoints.get(i).pointScore);
                }
            }
        } catch (Exception e) {
            // Any exception, for example from a null model field, is printed and swallowed, and
            // the click handling that called this carries on.
            e.printStackTrace();
        }
    }

    /**
     * Runs on every accepted tap. The start and burst sounds always play, but the four
     * one-particle bursts from the tap area are skipped under reducedMotion. The second burst goes
     * through emitParticles so that it can use a skinned image.
     */
    public void playParticles() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        soundPlayer.play(soundBegin);
        soundPlayer.play(soundTapBurst);
        if (reducedMotion) {
            return;
        }
        new ParticleSystem(activity, 1, R.drawable.particle_leonids_1st, 2000L).setParentViewGroup(particleContainer).setSpeedModuleAndAngleRange(0.2f, 0.3f, 200, 340).setRotationSpeed(30f).setScaleRange(0.8f, 1.2f).setFadeOut(1000L).setAcceleration(0.0003f, 90).oneShot(tapArea, 1);
        emitParticles(1);
        new ParticleSystem(activity, 1, R.drawable.particle_leonids_3rd, 2000L).setParentViewGroup(particleContainer).setSpeedModuleAndAngleRange(0.2f, 0.3f, 200, 340).setRotationSpeed(30f).setScaleRange(0.8f, 1.2f).setFadeOut(1000L).setAcceleration(0.0003f, 90).oneShot(tapArea, 1);
        new ParticleSystem(activity, 1, R.drawable.particle_leonids_4th, 2000L).setParentViewGroup(particleContainer).setSpeedModuleAndAngleRange(0.2f, 0.3f, 200, 340).setRotationSpeed(30f).setScaleRange(0.8f, 1.2f).setFadeOut(1000L).setAcceleration(0.0003f, 90).oneShot(tapArea, 1);
    }

    /**
     * Uses a bitmap from the in-class skin only when skin type one is active, both the skin folder
     * and the particle name are non-empty, and the file decodes; otherwise it falls back to the
     * default drawable. For example, folder "/skin" and name "coin" give the path
     * "/skin/coin.png".
     */
    private void emitParticles(int particleCount) {
        if (PatchProxy.proxy(new Object[]{particleCount}, this, changeQuickRedirect, false, 47011, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean showDefault = true;
        if (ChangeSkinUtil.isSkinTypeOne()) {
            String currencyImagePath = ChangeSkinUtil.loadInClassCurrencySkinPath();
            String particleImage =ChangeSkinUtil.getInClassSkin().currencyView.redBagView.rBParticleImg;
            if (!currencyImagePath.isEmpty() && !particleImage.isEmpty()) {
                String particlePath = currencyImagePath + "/" + particleImage + ".png";
                Bitmap particleBitmap = ChangeSkinUtil.decodeBitmap(particlePath);
                if (particleBitmap != null) {
                    showDefault = false;
                    new ParticleSystem(activity, particleCount, particleBitmap, 2000L).setParentViewGroup(particleContainer).setSpeedModuleAndAngleRange(0.2f, 0.3f, 200, 340).setRotationSpeed(30f).setScaleRange(0.8f, 1.2f).setFadeOut(1000L).setAcceleration(0.0003f, 90).oneShot(tapArea, particleCount);
                }
            }
        }
        if (showDefault) {
            new ParticleSystem(activity, particleCount, R.drawable.particle_leonids_2nd, 2000L).setParentViewGroup(particleContainer).setSpeedModuleAndAngleRange(0.2f, 0.3f, 200, 340).setRotationSpeed(30f).setScaleRange(0.8f, 1.2f).setFadeOut(1000L).setAcceleration(0.0003f, 90).oneShot(tapArea, particleCount);
        }
    }

    /** Hiding leaves the panel waiting: the idle view shows, as in {@link SpeedRedBagView#hide()}. */
    @Override
    public void hide() {
        showIdleView();
    }

    /**
     * Swaps the round content and the result for the idle layout, leaving the root attached and
     * every queued handler message in place.
     */
    public void showIdleView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isDetached()) {
            return;
        }

        contentView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        idleView.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the result sound and sets resultShown, so the close button then exits without a
     * dialog. It fills in the title, the reward and tapCount, and starts the five-second message 4
     * countdown that closes the panel.
     */
    @Override
    public void open(String name, int reward) {
        if (PatchProxy.proxy(new Object[]{name, new Integer(reward)}, this, changeQuickRedirect, false, 47013, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isDetached()) {
            return;
        }

        soundPlayer.play(soundResult);
        resultShown = true;
        resultContainer.setVisibility(View.GONE);
        idleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        countDownText.setVisibility(View.VISIBLE);

        titleText.setText(name + "，恭喜获得");
        // The currency name comes from the cached preloading data for this class and lesson; an
        // empty name falls back to a fixed unit text.
        String unit = ((TeachingPreloading) PreloadingCache.getInstance().getValueForce(config.classId, config.lessonId)).currency.currencyName;
        if (unit.isEmpty()) {
            rewardText.setText("+" + reward + "学分");
        } else {
            rewardText.setText("+" + reward + unit);
        }
        clickCountText.setText("共点击：" + tapCount + "次");
        handler.sendEmptyMessage(4);
        logger.e("SpeedRedBagViewNew", "showResult");
        EventTracker2.track(LiveStatEvents.speedRedPacketResultDialog, new String[]{"interact_id", redBagModel.interactid + "", "number", tapCount + "", "score", reward + ""});
    }

    /**
     * Counts the panel as detached when activity or parent is null, when the root has no parent,
     * or when the root is GONE. Every delayed callback checks this first, so work queued before
     * pauseLoading stops touching views. The first check guards the later ones, because initViews
     * inflates nothing when either field is null.
     */
    private boolean isDetached() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47014, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) return (boolean)proxyResult.result;
        if (activity == null || parentView == null) {
            logger.e("SpeedRedBagViewNew", "checkViewDetach is null");
            return true;
        }

        if (rootView.getParent() == null) {
            logger.e("SpeedRedBagViewNew", "checkViewDetach getParent null");
            return true;
        }

        if (rootView.getVisibility() == View.GONE) {
            logger.e("SpeedRedBagViewNew", "checkViewDetach is GONE");
            return true;
        }
        return false;
    }

    /**
     * Ends the round and detaches the panel: the cue timer and label countdown stop, the views are
     * reset, and the root is hidden and removed. A second call finds the panel detached and does
     * nothing, and show can attach the same root again.
     */
    @Override
    public void pauseLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isDetached()) {
            return;
        }

        // Passing null drops every pending message and posted Runnable, including the 800 ms label
        // hider.
        handler.removeCallbacksAndMessages(null);
        countDownTimer.cancel();
        releaseTapTimer();
        resetViews();
        logger.e("SpeedRedBagViewNew", "hide");
        rootView.setVisibility(View.GONE);
        parentView.removeView(rootView);
    }

    @Override
    public void setListener(RedBagStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCloseCallback(Callback callback) {
        finishCallback = callback;
    }

    /**
     * Tears down more than pauseLoading: it releases the SoundPlayer, clears the handler queue,
     * drops the click listener field and both callbacks, and releases the number and credit views.
     * If the panel is already detached, pauseLoading does nothing, but the rest still runs.
     */
    @Override
    public void showExitDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        releaseTapTimer();
        pauseLoading();

        if (soundPlayer != null) {
            soundPlayer.release();
        }

        handler.removeCallbacksAndMessages(null);
        clickListener = null;
        finishCallback = null;
        listener = null;

        if (speedNumberView != null) {
            speedNumberView.clearAnimation();
        }

        if (creditView != null) {
            creditView.release();
        }
    }

    /**
     * Taps accepted in the current round; shown live, checked against key points and reported to
     * the listener.
     */
    private int tapCount = 0;
    /**
     * Tapping window length in seconds, taken from the model in show.
     */
    private int totalTime = 0;
    /**
     * Seconds of the tapping window left, counted down by message 3.
     */
    private int visibleTicks = 0;
    /**
     * Seconds left on the result screen before it closes itself; resetViews restores it to 5.
     */
    private int remainingSeconds = 5;
    /**
     * True once open has shown the result; the close button then exits directly.
     */
    private boolean resultShown = false;
    /**
     * Gates tap counting. Message 2 clears it when a listener is set, and message 3 and resetViews
     * set it again.
     */
    private boolean tapEnabled = false;

    /**
     * Uses the looper of the constructing thread. The message codes are: 1 cue timer, 2 end of
     * tapping, 3 tapping window tick, 4 result countdown, 5 label countdown start. Each case
     * returns early when the panel is detached, which also stops the self-requeuing cases 3 and 4.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 47024, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // Restarts the three-second cue timer from the beginning, even if one is already
                // running.
                case 1:
                    if (isDetached())
                        return;
                    soundPlayer.play(soundClickTick);
                    countDownTimer.cancel();
                    countDownTimer.start();
                    break;
                // Ends the tapping window: hides the tap area, stops both animations and hands
                // tapCount to the listener.
                case 2:
                    if (isDetached())
                        return;

                    countDownAnim.setEnabled(false);
                    resultContainer.setVisibility(View.GONE);
                    tapArea.setVisibility(View.GONE);
                    logger.e("SpeedRedBagViewNew", "开红包了，mView隐藏");
                    countDownAnim.cancelAnimation();
                    idleAnimView.loop(false);
                    idleAnimView.cancelAnimation();
                    // tapEnabled is cleared only when a listener is present; without one, taps
                    // stay enabled but the tap area is hidden.
                    if (listener != null) {
                        tapEnabled = false;
                        listener.onStateChanged(tapCount);
                    }
                    break;
                case 3:
                    if (isDetached())
                        return;
                    // If no taps arrived by the end, the panel closes at once without a listener
                    // call; with at least one tap, message 2 reports the count.
                    if (visibleTicks <= 0) {
                        if (tapCount <= 0) {
                            // 点击次数为 0，直接关闭
                            pauseLoading();
                        } else {
                            // 超时触发结果
                            handler.sendEmptyMessage(2);
                        }
                        return;
                    }
                    visibleTicks--;
                    logger.e("SpeedRedBagViewNew", "mView显示");
                    tapArea.setVisibility(View.VISIBLE);
                    tapEnabled = true;
                    handler.sendEmptyMessageDelayed(3, 1000);
                    break;
                // Starting from 5, the label reads 5s at once, then 4s down to 1s a second apart,
                // and the run at 5 s closes the panel and calls finishCallback.
                case 4:
                    if (isDetached())
                        return;

                    if (remainingSeconds <= 0) {
                        pauseLoading();
                        if (finishCallback != null) {
                            finishCallback.callback(null);
                        }
                        return;
                    }
                    countDownText.setText(remainingSeconds + "s");
                    remainingSeconds--;
                    handler.sendEmptyMessageDelayed(4, 1000);
                    break;
                // Starts the label helper one second after startTapCountdown; the null check
                // covers a helper that was already released.
                case 5:
                    if (isDetached())
                        return;

                    if (tickTimer != null) {
                        tickTimer.start();
                    }
                    break;
            }
        }
    };

    /**
     * Plays cue sounds during the three-second pre-round countdown, ticking once a second;
     * onFinish does nothing.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;


        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 47025, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Integer division truncates, so 1999 ms left counts as 1 and 999 ms counts as 0.
            int seconds = (int)(millisUntilFinished / 1000);
            if (seconds < 0) {
                seconds = 0;
            }
            if (isDetached())
                return;

            // One cue plays at the one-second mark and another at zero; the other ticks are
            // silent.
            if (seconds == 1) {
                soundPlayer.play(soundCountdownTick);
            }
            if (seconds == 0) {
                soundPlayer.play(soundCountdownEnd);
            }
        }


        @Override
        public void onFinish() {
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47028, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (v.getId()) {
                case R.id.fast_click_countdown_anim:
                    break;
                case R.id.fast_click_btn:
                    logger.e("SpeedRedBagViewNew", "fast_click_btn isClickable=" + tapEnabled);
                    // Taps that arrive while tapEnabled is false are only logged.
                    if (tapEnabled) {
                        idleAnimView.setVisibility(View.GONE);
                        tapAnimView.setVisibility(View.VISIBLE);
                        if (!reducedMotion) {
                            tapAnimView.playAnimation();
                        }
                        // The first tap of a round is tracked once, because tapCount restarts at 0
                        // only in startTapping.
                        tapCount++;
                        if (tapCount == 1) {
                            EventTracker2.track(LiveStatEvents.speedRedPacketFirstClick, new String[]{"interact_id", redBagModel.interactid + ""});
                        }
                        speedNumberView.setNumber(tapCount);
                        playParticles();
                        updateCredit(tapCount);
                    }
                    break;
                case R.id.close_iv:
                    // After the result, the close button exits at once. Before it, a confirm
                    // dialog appears: the listener is told to hide before the dialog shows, and to
                    // show on confirm just before the panel is removed.
                    if (resultShown) {
                        pauseLoading();
                        if (finishCallback != null) {
                            finishCallback.callback(null);
                        }
                    }
                    else {
                        RedBagDialog dialog = new RedBagDialog();
                        dialog.createDialog(activity);
                        dialog.setContent(activity.getString(R.string.speed_red_exit_content), "温馨提示", "取消", "退出");
                        dialog.setListener(new DialogClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void onConfirmClick() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47029, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.show();
                                }
                                pauseLoading();
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                        if (listener != null) {
                            listener.hide();
                        }
                        dialog.show();
                    }
                    break;
                // Retry passes the current tapCount to the listener again and changes no views
                // here.
                case R.id.now_retry_btn:
                    EventTracker2.track(LiveStatEvents.speedRedPacketRetryButton, new String[]{"interact_id", redBagModel.interactid + ""});
                    if (listener != null) {
                        listener.onStateChanged(tapCount);
                    }
                    break;
            }
        }
    };

    /**
     * Running means attached and visible in the sense of isDetached.
     */
    @Override
    public boolean isRunning() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47017, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) return (boolean)proxyResult.result;
        return !isDetached();
    }
}
