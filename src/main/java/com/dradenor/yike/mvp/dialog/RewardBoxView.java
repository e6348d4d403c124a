/*
 * Shows a full-screen reward-box dialog driven by a three-stage Lottie animation (enter, loop,
 * open). show(Activity) builds the dialog and binds the views, and it must run before showReward.
 * showReward displays the dialog, plays the enter animation and then loops it, and asks
 * BoxOpenHelper whether a fish reward exists. Tapping the box during the loop opens it, either
 * locally or by a request with getReward "1". showOpenResult then plays the open stage, reveals
 * the score and fish amounts and starts a countdown whose finish releases and dismisses the
 * dialog. Shared flags (stage, openRequested, serviceAvailable, useService, hasFishReward) carry
 * state between these callbacks.
 */
package com.dradenor.yike.mvp.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.TreasureBox;
import com.baidu.homework.livecommon.listener.OnSingleClickListener;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.BoxOpenHelper;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework_livecommon.R;
import com.syronix.airclass.services.in.common.ICommonSplitService;
import com.syronix.common.logger.Logger;
import com.dradenor.router.ServiceRouter;
import com.dradenor.yike.mvp.plugin.common.util.ClockCountDownHelper;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.lang.ref.WeakReference;

/**
 * 宝箱显示View
 */
public class RewardBoxView {

    public static Logger logger = new Logger("MvpRewardBox", true);

    private TextView contentText;
    private LottieAnimationView positiveButton;
    private TextView countDownView;
    private ClockCountDownHelper countDownHelper;
    private View rewardPanel;
    private TextView scoreView;
    private TextView fishCountView;
    private ImageView currencyIcon;
    private ImageView fishIcon;
    private TextView extraHintView;
    private Dialog dialog;
    private String lessonId;
    private String courseId;
    private AnimatorSet animatorSet = new AnimatorSet();
    private CloseListener closeListener;
    private WeakReference<Activity> activityRef;
    /**
     * Recomputed on every show() from whether the split service is active for the activity; it
     * picks the tracking events in setStage and the split id and mode passed to checkFishReward.
     */
    private boolean serviceAvailable = false;

    // 当前动画阶段：0 出现，1 循环，2 打开
    private int stage = -1;
    /**
     * Indexed by stage in setStage, so stage must be 0, 1 or 2 whenever an animation is loaded; -1
     * only marks that no stage has started yet.
     */
    private String[] animationFiles = new String[]{
            "mvp_reward_box/mvp_reward_box_enter.json",
            "mvp_reward_box/mvp_reward_box_repeat.json",
            "mvp_reward_box/mvp_reward_box_open.json"
    };

    /**
     * When true, opening the box skips the network and shows fixed amounts; the dismiss listener
     * resets it to false.
     */
    private boolean useService = false;
    /**
     * Set by the checkFishReward callback; when true, a box tap is also reported through
     * BoxOpenHelper.reportBoxClick.
     */
    private boolean hasFishReward = false;
    /**
     * Blocks a second open while one is pending; showReward clears it for a new box, and a network
     * error clears it so the user can tap again.
     */
    private boolean openRequested = false;

    /**
     * Rebuilds the dialog and all view bindings on every call, first releasing the old countdown
     * and dismissing any dialog still showing.
     */
    public void show(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // act is null here only when a null activity was passed, because the parameter still holds
        // the activity strongly.
        Activity act = activityRef.get();
        if (act == null) {
            return;
        }

        if (countDownHelper != null) {
            countDownHelper.release();
        }

        // Dismissing an earlier dialog fires its dismiss listener, so the previous CloseListener
        // is told about the old box before new fields are bound.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        serviceAvailable = false;
        ICommonSplitService service = ServiceRouter.getService(ICommonSplitService.class);
        if (service != null &&  service.isSplitActive(act)) {
            serviceAvailable = true;
        }

        dialog = null;

        // Inflated without a parent, so the root's layout params are not applied; adjustWindow
        // sizes the window instead.
        View rootView = act.getLayoutInflater().inflate(R.layout.dialog_mvp_reward_box_open, null);
        bindViews(rootView);
        dialog = new Dialog(activity, R.style.BaseActivity_Model);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        // Reports true only if the open stage (2) was reached before closing, e.g. after the
        // countdown ends; closing from the enter or loop stage reports false.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                useService = false;
                if (closeListener != null) {
                    closeListener.onClose(stage == 2);
                }
                logger.e("", "宝箱对话框关闭");
            }
        });
        adjustWindow();
    }

    /**
     * Clears the decor padding and sets the window to MATCH_PARENT in both directions so the
     * dialog covers the whole screen.
     */
    private void adjustWindow() {
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    private void bindViews(View rootView){
        contentText = (TextView) rootView.findViewById(R.id.box_dialog_text);
        positiveButton = (LottieAnimationView) rootView.findViewById(R.id.positive);
        positiveButton.setImageAssetsFolder("mvp_reward_box/");
        countDownView = (TextView) rootView.findViewById(R.id.box_dialog_hint);
        countDownHelper = new ClockCountDownHelper();
        // A new helper is created per bind; when its countdown finishes it calls release(), which
        // dismisses the dialog.
        countDownHelper.setClockAdapter(new ClockCountDownHelper.ClockAdapter() {
            @Override
            public void countDownTime(long leftSeconds, String msg) {
                // Shows only the remaining whole seconds, e.g. "2s"; the message argument is
                // ignored.
                countDownView.setText(leftSeconds + "s");
            }

            @Override
            public void countDownFinish() {
                release();
            }
        });
        rewardPanel = rootView.findViewById(R.id.reward_panel);
        scoreView = (TextView) rootView.findViewById(R.id.reward_score);
        fishCountView = (TextView) rootView.findViewById(R.id.reward_fish_count);
        currencyIcon = (ImageView) rootView.findViewById(R.id.reward_currency_icon);
        fishIcon = (ImageView) rootView.findViewById(R.id.reward_fish_icon);
        extraHintView = (TextView) rootView.findViewById(R.id.reward_extra_hint);


        rootView.findViewById(R.id.box_dialog_close)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Sends getReward "0"; requestOpenBox shows a result only for "1", so this
                        // response is not displayed. release() runs right away without waiting for
                        // the reply.
                        requestOpenBox(lessonId, courseId, "0");

                        release();
                    }
                });

        loadCurrencyIcon();
    }

    /**
     * 加载直播币的图标
     */
    private void loadCurrencyIcon() {
        // The icon URL comes from the in-class skin configuration, so the currency icon follows
        // the current skin.
        String iconUrl = ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.normalCurrencyImg;

        ChangeSkinUtil.changeCurrencySkinImage(true, currencyIcon, iconUrl);
    }


    public interface CloseListener {
        void onClose(boolean btnClick);
    }

    /**
     * Returns silently when either id is empty or the activity is gone. It relies on show() having
     * created dialog and positiveButton. Both ids must parse as longs for the tap path to work.
     */
    public void showReward(String content, final String lessonId, final String cid, final CloseListener closeListener) {
        if (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(cid)) {
            return;
        }

        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        this.closeListener = closeListener;
        this.lessonId = lessonId;
        this.courseId = cid;
        this.openRequested = false;

        // If the dialog is already visible it is dismissed (firing the dismiss listener with the
        // current stage) and then shown again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();


        // A repeat count of 0 makes the enter animation end exactly once, which triggers the
        // switch to the loop stage below.
        positiveButton.setRepeatCount(0);
        setStage(0);

        logger.e("", "显示宝箱");

        positiveButton.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The stage check matters because the open animation also ends; without it the
                // opened box would fall back into the loop.
                if (stage == 0) {
                    // The loop stage repeats effectively forever until a tap moves it to stage 2
                    // or release pauses it.
                    positiveButton.setRepeatCount(Integer.MAX_VALUE);
                    setStage(1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });


        positiveButton
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        // Taps during the enter or open stage, or while an open is pending, are
                        // ignored.
                        if (stage == 1 && !openRequested) {
                            openRequested = true;
                            if (useService) {
                                long courseIdLong = Long.parseLong(cid);
                                long lessonIdLong = Long.parseLong(lessonId);
                                ICommonSplitService service = ServiceRouter.getService(ICommonSplitService.class);
                                boolean fileExists = false;
                                if (service != null) {
                                    fileExists = service.isSplitEnabled(courseIdLong, lessonIdLong);
                                }
                                // The local path shows fixed amounts, 20 score and 10 fish, with
                                // no request.
                                showOpenResult(fileExists, 20, 10);
                            } else {
                                requestOpenBox(lessonId, cid, "1");
                            }

                            // Only reported when a fish reward was found; any exception, such as a
                            // lessonId that is not numeric, is swallowed.
                            if (hasFishReward) {
                                try {
                                    BoxOpenHelper.reportBoxClick(Long.parseLong(RewardBoxView.this.lessonId), 1);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                });

        // The show sound is posted with a short delay on the button's handler, not played inline.
        positiveButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.getInstance().play(R.raw.mvp_voice_reward_box_show);
            }
        }, 10);

        contentText.setText(content);

        // Defaults used when the split service is not active: split id 0 and mode 2. With an
        // active service the mode becomes 1 and a nonzero split id replaces 0.
        long splitId = 0;
        int mode = 2;
        if (serviceAvailable) {
            ICommonSplitService service = ServiceRouter.getService(ICommonSplitService.class);
            if (service != null && service.getSplitId(activity) != 0) {
                splitId = service.getSplitId(activity);
            }
            mode = 1;
        }

        try {
            // Parsing or helper failures are caught and ignored, leaving hasFishReward and the
            // hint as they were.
            BoxOpenHelper.checkFishReward(activity, Long.parseLong(lessonId), Long.parseLong(cid), splitId,
                    mode,
                    new BoxOpenHelper.BoxOpenCallback() {
                        @Override
                        public void onResult(boolean hasReward) {
                            // The callback sets the flag and the hint visibility together, so the
                            // hint shows exactly when a box tap will be reported.
                            if (hasReward) {
                                hasFishReward = true;
                                extraHintView.setVisibility(View.VISIBLE);
                            } else {
                                hasFishReward = false;
                                extraHintView.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Nulls positiveButton, so a late showOpenResult returns early. It releases the countdown and
     * dismisses the dialog, which fires the dismiss listener; only show() rebuilds the views
     * afterwards.
     */
    private void release() {
        if (positiveButton != null) {
            positiveButton.pauseAnimation();
            positiveButton = null;
        }
        if (countDownHelper != null) {
            countDownHelper.release();
            countDownHelper = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Tracks before switching: stage 0 only when the service is available; stage 2 tracks
     * chestOpened or, without the service, courseHomeChestOpened with the course id; stage 1
     * tracks nothing. It then loads that stage's file and plays it.
     */
    private void setStage(int stage) {
        if (stage == 0 && serviceAvailable) {
            EventTracker2.track(LiveStatEvents.chestUnopened);
        } else if (stage == 2) {
            if (serviceAvailable) {
                EventTracker2.track(LiveStatEvents.chestOpened);
            } else {
                EventTracker2.track(LiveStatEvents.courseHomeChestOpened,
                        new String[]{"courseID", courseId});
            }

        }

        this.stage = stage;
        positiveButton.setAnimation(animationFiles[stage]);
        positiveButton.playAnimation();
    }



    /**
     * getReward is "1" for a real open from the box and "0" from the close button; empty ids send
     * nothing.
     */
    private void requestOpenBox(final String lessonId, final String courseId, final String getReward) {
        if (TextUtils.isEmpty(lessonId) || TextUtils.isEmpty(courseId)) {
            return;
        }

        logger.e("", "发送打开宝箱请求");

        TreasureBox.Input input = TreasureBox.Input.buildInput(lessonId, courseId, getReward);

        LiveRequestSender.sendRequest(activityRef.get(), input, new NetRequest.ResponseListener<TreasureBox>() {
            @Override
            public void onResponse(TreasureBox response) {
                // Only a real open updates the screen; the close-button request's reply is
                // dropped.
                if ("1".equals(getReward)) {
                    long courseIdLong = Long.parseLong(courseId);
                    long lessonIdLong = Long.parseLong(lessonId);
                    boolean fileExists = false;
                    ICommonSplitService service = ServiceRouter.getService(ICommonSplitService.class);
                    if (service != null) {
                        fileExists = service.isSplitEnabled(courseIdLong, lessonIdLong);
                    }
                    // The server's score and fish amounts are shown, while the split service
                    // decides whether the score row appears.
                    showOpenResult(fileExists, response.score, response.fish);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // Clearing the flag lets the next tap on the looping box retry the request.
                openRequested = false;
                ToastUtil.showToast("请检查网络或稍后重试");
            }
        });
    }

    private void showOpenResult(boolean fileExists, long score, long fish) {
        logger.e("", "打开宝箱成功");
        // Guards against a reply that arrives after release() has already closed the box.
        if (positiveButton == null) {
            return;
        }

        positiveButton.setRepeatCount(0);
        setStage(2);

        // fileExists gates only the score row; e.g. fileExists false with fish 5 shows just the
        // fish row reading "+5".
        if (fileExists) {
            scoreView.setVisibility(View.VISIBLE);
            currencyIcon.setVisibility(View.VISIBLE);
            scoreView.setText("+" + score);
        } else {
            scoreView.setVisibility(View.GONE);
            currencyIcon.setVisibility(View.GONE);
        }

        // Zero or negative fish hides the fish row entirely instead of showing "+0".
        if (fish <= 0) {
            fishCountView.setVisibility(View.GONE);
            fishIcon.setVisibility(View.GONE);
        } else {
            fishCountView.setVisibility(View.VISIBLE);
            fishIcon.setVisibility(View.VISIBLE);
            fishCountView.setText("+" + fish);
        }

        positiveButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoundPlayer.getInstance().play(R.raw.mvp_voice_reward_box_open);
            }
        }, 10);

        rewardPanel.setVisibility(View.VISIBLE);
        // The panel rises from 300 pixels below its place while scaling from 0 to full size in
        // both axes, all over 500 ms.
        ObjectAnimator floatAnimator = ObjectAnimator.ofFloat(rewardPanel, "translationY", 300, 0f);
        ObjectAnimator heightAnimator = ObjectAnimator.ofFloat(rewardPanel, "scaleY", 0, 1);
        ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(rewardPanel, "scaleX", 0, 1);
        animatorSet.playTogether(floatAnimator, heightAnimator, widthAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
        // When this countdown finishes, release() dismisses the dialog, and the listener reports
        // true because the stage is now 2.
        countDownHelper.start(3000);
        contentText.setText("恭喜你获得以下奖励");
    }


}
