/*
 * A classroom "on stage" pick panel. It shows a countdown, a ready view, a tip and a result view
 * in one container, driven by a numbered state that only moves forward through setState. Three
 * CountDownTimers drive the steps: a 5 s wait to pick, a 3 s tip, and a 10 s lock before retry.
 * Their callbacks either call setState themselves or notify an OnStageEventListener. A single
 * click listener forwards taps to an OnStageActionListener, as a confirm or a retry depending on
 * the state, and reset cancels every pending timer, animator and delayed callback.
 */
package com.dradenor.yike.mvp.hx.studentsonstage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.hx.studentsonstage.service.LittleStarService;
import com.dradenor.yike.mvp.mix.service.motion.anim.AnimationHelper;

public class StudentsOnStagePanel {
    /**
     * Passed to every PatchProxy.proxy call below; whenever that call reports isSupported, the
     * method returns at once and none of its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Content slot emptied with removeAllViews on each state change, so it holds only the view of
     * the current state.
     */
    protected FrameLayout container;
    View pickIconContainer, rootView;
    ObjectAnimator showAnimator, hideAnimator;
    View currentContent;
    protected View countdownView;
    protected View resultView, tipView;
    protected View idleView;
    public View placeholderView;
    SoundPlayer helper;
    /**
     * All three timers are cancelled by reset; waitTimer is also cancelled whenever setState
     * leaves the state above 1.
     */
    CountDownTimer waitTimer, tipTimer, pickTimer;
    TextView countdownText;
    private ImageView pickIcon;
    OnStageEventListener stageEventListener;
    OnStageActionListener actionListener;
    private TextView countdownNumber;
    private RelativeLayout bottomLayout;
    private FrameLayout pickContainer;
    private RelativeLayout animLayout;
    private LottieAnimationView pickAnimView, answerAnimView;
    private TextView pickText;
    private ImageView hintIcon;
    /**
     * Raw sound resource played on a confirming click.
     */
    private int messageId;
    /**
     * While true, a click in state 4 does not call onRetry; cleared when the 10 s pick countdown
     * ends or when state 4 is entered without an image.
     */
    private boolean pickLocked = false;
    /**
     * Values used here: 0 initial, 1 waiting to pick, 2 ready, 3 tip, 4 result, 5 idle; read
     * inside timer and click callbacks to drop stale events.
     */
    protected volatile int state = 0;
    private boolean showImage; // true表示倒计时3s后，显示图片；false表示显示文字提示
    private Activity activity;
    /**
     * Handler on the main looper, so the delayed hide in hideAnimLayout runs on the UI thread and
     * reset can remove it.
     */
    private Handler mainHandler;

    public StudentsOnStagePanel(Activity activity) {
        // Must be set before initViews, which inflates several layouts with this activity.
        this.activity = activity;
        initViews(activity);
    }

    private void initViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 40722, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated with no parent; callers attach it through getRootView.
        rootView = LayoutInflater.from(context).inflate(R.layout.students_stage_panel_layout, null);
        container = rootView.findViewById(R.id.container);
        bottomLayout = rootView.findViewById(R.id.notice_bottom);
        animLayout = rootView.findViewById(R.id.animation_layout);
        pickContainer = rootView.findViewById(R.id.pick_container);
        pickAnimView = rootView.findViewById(R.id.btn_pick_image_click);
        answerAnimView = rootView.findViewById(R.id.btn_pick_image_answer);
        pickText = rootView.findViewById(R.id.pick_text);
        hintIcon = rootView.findViewById(R.id.hint_icon);
        helper = SoundPlayer.getInstance();
        messageId = R.raw.littlestar;
        // Built once here and re-added to the container on each entry to state 1.
        if (countdownView == null) {
            countdownView = LayoutInflater.from(activity).inflate(R.layout.view_little_star_placeholder, null);
            countdownNumber = countdownView.findViewById(R.id.countdown_number);
        }

        pickIconContainer = LayoutInflater.from(activity).inflate(R.layout.view_little_star_pick, null);
        pickIcon = pickIconContainer.findViewById(R.id.pick_icon);
        if (resultView == null) {
            resultView = LayoutInflater.from(activity).inflate(R.layout.view_little_star_ready, null);
        }
        // Both Lottie views start hidden; only playPickAnim and playAnswerAnim make them visible.
        pickAnimView.setVisibility(View.GONE);
        answerAnimView.setVisibility(View.GONE);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public View getRootView() {
        return rootView;
    }

    private void showAnimLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40723, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (animLayout != null) {
            animLayout.setVisibility(View.VISIBLE);
            // Cancelling a running slide-up first keeps two animators from driving the layout at
            // once.
            if (showAnimator != null) {
                showAnimator.cancel();
                showAnimator = null;
            }
            showAnimator = AnimationHelper.createSlideUp(animLayout);
            showAnimator.start();
        }
    }

    private void cancelShowAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40724, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
    }

    private void hideAnimLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40725, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs only while the layout is visible, so a second call during the slide-down does
        // nothing once the layout is GONE.
        if (animLayout != null && animLayout.getVisibility() == View.VISIBLE) {
            if (hideAnimator != null) {
                hideAnimator.cancel();
                hideAnimator = null;
            }
            hideAnimator = AnimationHelper.createSlideDown(animLayout);
            hideAnimator.start();
            hideAnimator.setRepeatCount(0);
            // The layout is set to GONE only after the slide-down's duration, so it stays visible
            // while it slides.
            long delay = hideAnimator.getDuration();
            if(mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40744, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        animLayout.setVisibility(View.GONE);
                    }
                }, delay);
            }
        }
    }

    private void cancelHideAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40726, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }

    /**
     * 上台界面回来后加一个结果view
     * @param view 抢答结果view
     */
    public void showView(View view) {

        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 40727, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Goes straight to state 4 with the given view; ignored if the state is already 4 or
        // higher.
        setState(4, "", false, view);
    }

    private void playAnswerAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        answerAnimView.setVisibility(View.VISIBLE);
        answerAnimView.playAnimation();
    }

    private void hidePickAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Listeners are removed first so the end listener added in playPickAnim does not run for
        // this cancellation.
        pickAnimView.removeAllAnimatorListeners();
        pickAnimView.cancelAnimation();
        pickAnimView.setVisibility(View.GONE);
    }

    public void setState(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 40732, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes a null result view, so only states other than 4 have a view to show through this
        // overload.
        setState(state, "", false, null);
    }

    public void setState(int state, String content, boolean showIcon) {
        if (PatchProxy.proxy(new Object[]{new Integer(state), content, new Byte(showIcon ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 40733, new Class[]{int.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        setState(state, content, showIcon, null);
    }

    /**
     * 状态改变
     *
     * @param state      抢答中/抢到/抢答后/点击抢答
     * @param content    抢答后，提示消息图片描述
     */
    public void setState(int state, String content, boolean showImage, View resultView) {
        if (PatchProxy.proxy(new Object[]{new Integer(state), content, new Byte(showImage ? (byte) 1 : (byte) 0), resultView}, this, changeQuickRedirect, false, 40734, new Class[]{Integer.TYPE, String.class, Boolean.TYPE, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each branch is taken only when the requested state is above the current one, so repeated
        // or backward requests change no view; a request for 1 when already at 1, for example,
        // does nothing.
        if (1 == state && this.state < 1) {
            pickText.setText("选我");
            container.removeAllViews();
            if (pickIcon != null) {
                // The pick icon container is re-added each time so the pick area holds only this
                // one child.
                pickContainer.removeAllViews();
                pickContainer.addView(pickIconContainer);
            }
            pickIcon.setImageResource(R.drawable.little_star_finger_update);
            // Cleared here so a state 4 reached without passing through state 3 takes the branch
            // without an image.
            this.showImage = false;
            // Clicks on the pick area are handled by clickListener, whose action depends on the
            // state at the time of the click.
            pickContainer.setOnClickListener(clickListener);
            container.addView(countdownView);
            hintIcon.setVisibility(View.GONE);
            // show bg
            showAnimLayout();
            //倒计时5s后超时
            startWaitCountdown();
            this.state = 1;
        } else if (2 == state && this.state < 2) {
            container.removeAllViews();
            pickIcon.setImageDrawable(null);
            hintIcon.setVisibility(View.VISIBLE);
            // Uses the ready view held in the field, not the method's resultView parameter.
            container.addView(this.resultView);
            this.state = 2;
        } else if (3 == state && this.state < 3) {
            container.removeAllViews();
            // Kept in the field because state 4 reads it later to choose between locking the pick
            // button and hiding the animation layout.
            this.showImage = showImage;
            if (showImage) {
                // A new tip view is inflated on each entry to state 3; countdownText is set only
                // on this image path, so the tip timer writes digits only here.
                tipView = LayoutInflater.from(activity).inflate(R.layout.little_star_countdown, null);
                countdownText = tipView.findViewById(R.id.text_countdown);
                hintIcon.setVisibility(View.VISIBLE);
            } else {
                tipView = LayoutInflater.from(activity).inflate(R.layout.little_star_no_image, null);
                TextView noImageText = tipView.findViewById(R.id.no_image_text);
                noImageText.setText(content);
                hintIcon.setVisibility(View.GONE);
            }
            container.addView(tipView);

            startTipCountdown();
            this.state = 3;

        } else if (4 == state && this.state < 4) {
            // pick success
            container.removeAllViews();
            release();
            // Adds the view passed as a parameter, which shadows the resultView field, and records
            // it as the current content.
            container.addView(resultView);
            currentContent = resultView;
            // With an image shown in state 3, the pick button stays locked for 10 s before a retry
            // is allowed; otherwise it is unlocked at once and the animation layout is hidden
            // without the slide.
            if (this.showImage && pickIcon != null) {
                pickIcon.setImageDrawable(null);
                startPickCountdown(); // show 重新抢答
                pickLocked = true;
                hintIcon.setVisibility(View.VISIBLE);
            } else {
                pickLocked = false;
                hintIcon.setVisibility(View.GONE);
                if (animLayout != null) {
                    animLayout.setVisibility(View.GONE);
                }
            }
            playAnswerAnim();
            this.state = 4;
        } else if (5 == state && this.state < 5) {
            // showIdleState sets the state to the value passed, here 5.
            showIdleState(state);
        }

        // Runs even when no branch above was taken, so any call made while past state 1 stops the
        // pick animation and the 5 s wait timer.
        if (this.state > 1) {
            hidePickAnim();
            cancelWaitCountdown();
        }
    }

    /**
     * 恢复正常的状态
     */
    public void showIdleState(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 40735, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Reached directly as a public method too, in which case it sets the state to its argument
        // with no forward-only check.
        container.removeAllViews();
        if (idleView == null) {
            // The idle view is inflated once and reused.
            idleView = LayoutInflater.from(activity).inflate(R.layout.view_little_star_idle, null);
        }
        //return to UNAVAIBLE
        container.addView(idleView);
        hintIcon.setVisibility(View.GONE);
        hideAnimLayout();
        this.state = state;
    }

    /**
     * 点击后10s重新抢答
     */
    private void startPickCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ten one-second ticks; this.state and pickLocked are not touched until onFinish.
        pickTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 40746, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The seconds are rounded down, so a tick with 9999 ms left shows 9.
                pickText.setText("结束" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40747, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Once the panel is idle (state 5) the finger image is not restored and the lock
                // is left as it is.
                if (state < 5) {
                    pickIcon.setImageResource(R.drawable.little_star_finger);
                    pickLocked = false;
                }
            }
        }.start();
    }

    private void cancelPickCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (pickTimer != null) {
            pickTimer.cancel();
        }
    }

    /**
     * 按钮的动画
     */
    private void playPickAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without the button view nothing can play, so the method returns right after the call
        // below.
        if (pickAnimView == null) {
            LittleStarService.d_.e("startPickAnim", "按钮动画无法执行，btnview为空！");
            return;
        }
        // Earlier end listeners are dropped so only the one added below hides the view when the
        // animation ends.
        pickAnimView.removeAllAnimatorListeners();
        if (pickAnimView.isAnimating()) {
            pickAnimView.cancelAnimation();
        }
        pickAnimView.setVisibility(View.VISIBLE);
        // Plays once; onAnimationEnd then hides the view again.
        pickAnimView.setRepeatCount(0);
        pickAnimView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 40749, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (pickAnimView != null) {
                    pickAnimView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pickAnimView.playAnimation();
    }

    private void startWaitCountdown() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40739, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Five seconds with one-second ticks. Adding 1 to the whole seconds shows 5 on the first
        // tick, at about 4999 ms left, and 1 on the last tick, at about 999 ms left.
        waitTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 40750, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                countdownNumber.setText(millisUntilFinished / 1000 + 1 + "");
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40751, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Skipped if a click or another call has already moved the state to 2 or beyond.
                if (state < 2) {
                    // do timeout event, noti listener
                    setState(2);
                    // The listener is not called once the activity is finishing.
                    if(stageEventListener != null && activity != null && !activity.isFinishing()) {
                        stageEventListener.onWaitTimeout();
                    }
                }
            }
        };
        waitTimer.start();
    }

    private void startTipCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40740, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Three seconds with one-second ticks, showing 3, 2, 1 in the same way as the wait
        // countdown.
        tipTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (PatchProxy.proxy(new Object[]{millisUntilFinished}, this, changeQuickRedirect, false, 40752, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Null when state 3 was entered on the text path, in which case no digits are
                // shown.
                if (countdownText != null) {
                    countdownText.setText(millisUntilFinished / 1000 + 1 + "");
                }
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40753, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Reveals the hint icon even on the text path, where entering state 3 had hidden
                // it.
                hintIcon.setVisibility(View.VISIBLE);
                if(stageEventListener != null && activity != null && !activity.isFinishing()) {
                    stageEventListener.onTipTimeout();
                }
            }
        };
        tipTimer.start();
    }

    public void setStageEventListener(OnStageEventListener listener) {
        this.stageEventListener = listener;
    }

    public void setActionListener(OnStageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A click in state 0 or 1 plays the sound, calls onConfirm and starts the button animation,
     * but only when an action listener is set. A click in state 4 calls onRetry unless the pick
     * lock is on, and clicks in other states do nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 40748, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (state < 2) {
                if (actionListener != null) {
                    helper.playSound(messageId);
                    actionListener.onConfirm();
                    playPickAnim();
                }
            } else if (state == 4 && actionListener != null && !pickLocked) {
                // pickLocked stays true for the 10 s pick countdown after a state 4 reached with
                // an image.
                actionListener.onRetry();
            }
        }
    };

    private void cancelWaitCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (waitTimer != null) {
            waitTimer.cancel();
        }
    }

    /**
     * 恢复为初始状态
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40742, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the state and pending work are reset; the views in the container, pickLocked and
        // showImage keep their values.
        state = 0;
        if(mainHandler != null) {
            // Removing every callback also drops a pending hide from hideAnimLayout, so the
            // animation layout can stay visible after reset.
            mainHandler.removeCallbacksAndMessages(null);
        }
        cancelShowAnimator();
        cancelHideAnimator();
        cancelWaitCountdown();
        if (tipTimer != null) {
            tipTimer.cancel();
        }
        cancelPickCountdown();
    }

    public void release() {
    }

    /**
     * Implemented by the caller and called only from clickListener.
     */
    public interface OnStageActionListener {
        /**
         * 点击确定后
         */
        void onConfirm();

        /**
         * 点击重试
         */
        void onRetry();
    }

    /**
     * Both methods have empty or delegating defaults, so a listener may override either one.
     */
    public interface OnStageEventListener {

        /**
         * 抢答超时(多少秒没抢)
         */
        default void onWaitTimeout() {};

        /**
         * 3秒超时
         */
        default void onTipTimeout() {
            // By default a tip timeout is reported as a wait timeout, so a listener that overrides
            // only onWaitTimeout receives both.
            onWaitTimeout();
        }
    }

}
