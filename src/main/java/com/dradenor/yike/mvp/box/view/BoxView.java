/*
 * Shows a full-screen reward box dialog driven by Lottie animations and a one-second countdown.
 * The constructor inflates the layout, wires the box and close buttons and loads the intro light.
 * showWithAnimation plays that light; when it ends, the looping light and idle box start and box
 * clicks are passed to the listener from setListeners. showRewards plays the opening animation,
 * reveals the amounts and, 300 ms after the reveal ends, starts the countdown that dismisses the
 * dialog. The timer, countdown and clickEnabled are shared by these steps, and release stops the
 * animation views and clears the timer on dismiss, cancel, close and countdown end.
 */
package com.dradenor.yike.mvp.box.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ScreenUtil;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.util.Timer;
import com.syronix.widget.SecureLottieAnimationView;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

public final class BoxView extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion();
    private final Activity activity;
    /**
     * Stays false until the intro light's end callback starts the idle box loop, and showRewards
     * sets it false again, so onBoxClick ignores taps during the intro and the opening animation.
     */
    private boolean clickEnabled;
    /**
     * Supplied by setListeners; release clears this click listener but keeps the dismiss listener.
     */
    private View.OnClickListener clickListener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Countdown message queue: the callback acts only on message 1, and release and
     * onDetachedFromWindow empty it.
     */
    private final Timer timer;
    /**
     * Seconds value shown on the next tick. It starts at 5 and is only ever decremented, so one
     * instance counts down only once.
     */
    private int countdown = 5;

    public static final class Companion {
        private Companion() {
        }
    }

    public BoxView(Activity context) {
        super(context, 2131886993);
        this.activity = context;
        this.timer = new Timer(Looper.getMainLooper(), new Handler.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Ticks once a second: updates the countdown label and closes the dialog once it runs out.
            @Override
            public boolean handleMessage(Message msg) {
                // A PatchProxy result marked supported means an installed patch handled the call,
                // and its boolean is returned instead of running the body below.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 37918, new Class[]{Message.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                int what = msg.what;
                // A finishing activity ends the loop: the message is consumed and no next tick is
                // queued.
                if (BoxView.this.getActivity().isFinishing()) {
                    return true;
                }
                // A message that arrives while the dialog is hidden or has no window is also
                // swallowed without queuing another, which stops the countdown.
                if (BoxView.this.isShowing() && BoxView.this.getWindow() != null && what == 1) {
                    // Trace from 5: successive ticks show 5s, 4s, 3s, 2s, 1s and 0s while the
                    // count falls to -1, and the seventh tick, about six seconds after the first,
                    // dismisses and releases.
                    if (BoxView.getCountdown(BoxView.this) < 0) {
                        try {
                            BoxView.this.dismiss();
                        } catch (Exception e) {
                            // the dialog may already be detached
                        }
                        // Release runs here and again from the dismiss listener; among other
                        // things it drops any queued ticks.
                        BoxView.this.release();
                    } else {
                        TextView countView = (TextView) BoxView.this.findViewById(R.id.tv_count);
                        BoxView boxView = BoxView.this;
                        int remaining = BoxView.getCountdown(boxView);
                        // The label gets the value from before the decrement, so 0s is displayed
                        // and the following tick sees -1.
                        BoxView.setCountdown(boxView, remaining - 1);
                        countView.setText(remaining + "s");
                        // Goes through the static bridge to the private startTimer, which queues
                        // the next message one second out.
                        BoxView.startTimer(BoxView.this);
                    }
                }
                return true;
            }
        });
        // The content must be inflated before everything below, since each later step looks up
        // views in it.
        setContentView(LayoutInflater.from(activity).inflate(2131559638, null, false));
        BoxView boxView = this;
        // Dismiss and cancel both release the views; only dismiss notifies the dismiss listener, as
        // a cancel (the back key or a touch outside) is followed by a dismiss.
        setOnDismissListener(dialog -> onDialogDismiss(boxView, dialog));
        setOnCancelListener(dialog -> onDialogCancel(boxView, dialog));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ((SecureLottieAnimationView) findViewById(R.id.box_img)).setOnClickListener(v -> onBoxClick(boxView, v));
        ((ImageButton) findViewById(2131363506)).setOnClickListener(v -> onCloseClick(boxView, v));
        setupWindow();
        // Only loads the intro light and hooks its end; it plays when showWithAnimation runs.
        startLightAnimation();
        bindCurrencyIcon();
    }

    /**
     * These static bridges let the anonymous and lambda callbacks reach the dialog's private
     * state.
     */
    public static final Timer getTimer(BoxView boxView) {
        return boxView.timer;
    }

    public static final void setCountdown(BoxView boxView, int countdown) {
        boxView.countdown = countdown;
    }

    public static final void setClickEnabled(BoxView boxView, boolean clickEnabled) {
        boxView.clickEnabled = clickEnabled;
    }

    public static final int getCountdown(BoxView boxView) {
        return boxView.countdown;
    }

    public static final void startTimer(BoxView boxView) {
        if (PatchProxy.proxy(new Object[]{boxView}, null, changeQuickRedirect, true, 37917, new Class[]{BoxView.class}, Void.TYPE).isSupported) {
            return;
        }
        boxView.startTimer();
    }

    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * Queues message 1 after 1000 ms; each handled tick calls this again to queue the next one.
     */
    private final void startTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37902, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.timer.sendEmptyMessageDelayed(1, 1000L);
    }

    /**
     * Loads the intro light to play once (repeat count 0). Its end starts the endless background
     * light and the idle box loop, attaches BoxLightStartListener to hide the intro light, and
     * enables clicks.
     */
    private final void startLightAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37903, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((SecureLottieAnimationView) findViewById(R.id.bg_light)).setImageAssetsFolder("record_reward_box/");
        ((SecureLottieAnimationView) findViewById(R.id.bg_light)).setAnimation("record_reward_box/box_show_light.json");
        ((SecureLottieAnimationView) findViewById(R.id.bg_light)).setRepeatCount(0);
        ((SecureLottieAnimationView) findViewById(R.id.bg_light)).addAnimatorListener((Animator.AnimatorListener) new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 37919, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((SecureLottieAnimationView) BoxView.this.findViewById(R.id.bg_light_normal)).setImageAssetsFolder("");
                ((SecureLottieAnimationView) BoxView.this.findViewById(R.id.bg_light_normal)).setAnimation("record_reward_box/bg_light_normal.json");
                ((SecureLottieAnimationView) BoxView.this.findViewById(R.id.bg_light_normal)).setRepeatCount(-1);
                ((SecureLottieAnimationView) BoxView.this.findViewById(R.id.bg_light_normal)).playAnimation();
                ((SecureLottieAnimationView) BoxView.this.findViewById(R.id.bg_light_normal)).addAnimatorListener((Animator.AnimatorListener) new BoxLightStartListener(BoxView.this));
                ((SecureLottieAnimationView) BoxView.this.findViewById(R.id.box_img)).setImageAssetsFolder("");
                ((SecureLottieAnimationView) BoxView.this.findViewById(R.id.box_img)).setAnimation("record_reward_box/box_show_normal.json");
                ((SecureLottieAnimationView) BoxView.this.findViewById(R.id.box_img)).setRepeatCount(-1);
                ((SecureLottieAnimationView) BoxView.this.findViewById(R.id.box_img)).playAnimation();
                // Box clicks begin to count only from here, after the intro light has finished.
                BoxView.this.clickEnabled = true;
            }
        });
    }

    /**
     * Plays the intro light right after show(), so its end callback brings the dialog into the
     * idle state. Does nothing when the activity is finishing.
     */
    public void showWithAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37904, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = this.activity;
        if (activity != null && activity.isFinishing()) {
            return;
        }
        show();
        ((SecureLottieAnimationView) findViewById(R.id.bg_light)).playAnimation();
    }

    /**
     * Every show, including the one from showWithAnimation, marks the window non-focusable before
     * the base class shows it.
     */
    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37905, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
    }

    /**
     * onBoxClick calls the click listener only while clickEnabled is true, and onDialogDismiss
     * calls the dismiss listener with null.
     */
    public void setListeners(View.OnClickListener onClickListener, DialogInterface.OnDismissListener onDismissListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener, onDismissListener}, this, changeQuickRedirect, false, 37906, new Class[]{View.OnClickListener.class, DialogInterface.OnDismissListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.clickListener = onClickListener;
        this.dismissListener = onDismissListener;
    }

    /**
     * Switches the box to its one-shot opening animation and disables clicks so the box can't be
     * opened again. It shows each reward row only for a positive amount, plays the opening sound,
     * and pops the reward panel in; the end of that pop-in starts the countdown.
     */
    public void showRewards(int rewardCoin, int rewardVoucher) {
        if (PatchProxy.proxy(new Object[]{new Integer(rewardCoin), new Integer(rewardVoucher)}, this, changeQuickRedirect, false, 37907, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Activity activity = this.activity;
        if (activity != null && activity.isFinishing()) {
            return;
        }
        ((SecureLottieAnimationView) findViewById(R.id.box_img)).setImageAssetsFolder("record_reward_box/box_open_images");
        ((SecureLottieAnimationView) findViewById(R.id.box_img)).setAnimation("record_reward_box/box_open.json");
        ((SecureLottieAnimationView) findViewById(R.id.box_img)).setRepeatCount(0);
        ((SecureLottieAnimationView) findViewById(R.id.box_img)).playAnimation();
        this.clickEnabled = false;
        // Zero or negative amounts hide both the number and its icon; for example, showRewards(10,
        // 0) shows a +10 coin row and no voucher row.
        if (rewardVoucher > 0) {
            ((TextView) findViewById(R.id.tv_voucher)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.vouchertv)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_voucher)).setText("+" + rewardVoucher);
        } else {
            ((TextView) findViewById(R.id.tv_voucher)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.vouchertv)).setVisibility(View.GONE);
        }
        if (rewardCoin > 0) {
            ((TextView) findViewById(R.id.tv_gold_coin)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.gold_coin)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_gold_coin)).setText("+" + rewardCoin);
        } else {
            ((TextView) findViewById(R.id.tv_gold_coin)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.gold_coin)).setVisibility(View.GONE);
        }
        SoundPlayer.getInstance().play(R.raw.mvp_voice_reward_box_open);
        ((ConstraintLayout) findViewById(R.id.consReward)).setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // On large screens the panel settles 65 dp (converted to pixels) below its laid-out
        // position, otherwise exactly at it; either way it starts 300 px lower.
        float offsetY = DensityUtil.isLargeScreen(AppContextHolder.getAppContext()) ? ScreenUtil.dp2px(65.0f) : 0.0f;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat((ConstraintLayout) findViewById(R.id.consReward), "translationY", 300.0f, offsetY);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat((ConstraintLayout) findViewById(R.id.consReward), "scaleY", 0.0f, 1.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat((ConstraintLayout) findViewById(R.id.consReward), "scaleX", 0.0f, 1.0f);
        // Slide-up and growth from zero scale run together over 500 ms.
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.setDuration(500L);
        animatorSet.start();
        // This listener is added after start() but still gets the end callback, which comes 500 ms
        // later.
        animatorSet.addListener((Animator.AnimatorListener) new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Hides sd_reward_back, shows the count label and sends message 1 at once, so the
            // first tick shows 5s with no delay.
            private static final void showCountdown(BoxView boxView) {
                if (PatchProxy.proxy(new Object[]{boxView}, null, changeQuickRedirect, true, 37922, new Class[]{BoxView.class}, Void.TYPE).isSupported) {
                    return;
                }
                ((SecureLottieAnimationView) boxView.findViewById(R.id.sd_reward_back)).setVisibility(View.GONE);
                ((TextView) boxView.findViewById(R.id.tv_count)).setVisibility(View.VISIBLE);
                BoxView.getTimer(boxView).sendEmptyMessage(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 37921, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                Timer timer = BoxView.getTimer(BoxView.this);
                BoxView boxView = BoxView.this;
                // The countdown begins 300 ms after the pop-in ends, about 800 ms after
                // showRewards started it.
                timer.postDelayed(() -> showCountdown(boxView), 300L);
            }
        });
    }

    /**
     * Detaches listeners from the four Lottie views and stops them, then drops every pending timer
     * message and the click listener. A single close can run it more than once, since onCloseClick
     * calls it directly and again through the dismiss listener.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        releaseAnimationView((LottieAnimationView) findViewById(R.id.bg_light_normal));
        releaseAnimationView((LottieAnimationView) findViewById(R.id.box_img));
        releaseAnimationView((LottieAnimationView) findViewById(R.id.bg_light));
        releaseAnimationView((LottieAnimationView) findViewById(R.id.sd_reward_back));
        this.timer.removeCallbacksAndMessages((Object) null);
        this.clickListener = null;
    }

    /**
     * Each step is skipped for a null view, which findViewById returns when the id is not in the
     * content.
     */
    private final void releaseAnimationView(LottieAnimationView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 37909, new Class[]{LottieAnimationView.class}, Void.TYPE).isSupported) {
            return;
        }
        if (view != null) {
            view.removeAllAnimatorListeners();
        }
        if (view != null) {
            view.removeAllUpdateListeners();
        }
        if (view != null) {
            view.cancelAnimation();
        }
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * Releases first and then passes null, not the dialog, to the dismiss listener, so that
     * listener must not depend on its argument.
     */
    private static final void onDialogDismiss(BoxView boxView, DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{boxView, dialog}, null, changeQuickRedirect, true, 37913, new Class[]{BoxView.class, DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        boxView.release();
        DialogInterface.OnDismissListener listener = boxView.dismissListener;
        if (listener != null) {
            listener.onDismiss(null);
        }
    }

    private static final void onDialogCancel(BoxView boxView, DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{boxView, dialog}, null, changeQuickRedirect, true, 37914, new Class[]{BoxView.class, DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dialog.cancel() dismisses afterwards, so the dismiss listener is notified from there, once.
        boxView.release();
    }

    private static final void onBoxClick(BoxView boxView, View clickedView) {
        if (PatchProxy.proxy(new Object[]{boxView, clickedView}, null, changeQuickRedirect, true, 37915, new Class[]{BoxView.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clicks only count once the box idle animation is running.
        if (!boxView.clickEnabled) {
            return;
        }
        // With no listener set, taps do nothing even while clicks are enabled.
        View.OnClickListener listener = boxView.clickListener;
        if (listener != null) {
            listener.onClick(clickedView);
        }
    }

    /**
     * dismiss leads to onDialogDismiss, which also releases and notifies the dismiss listener; the
     * direct release here runs in addition.
     */
    private static final void onCloseClick(BoxView boxView, View clickedView) {
        if (PatchProxy.proxy(new Object[]{boxView, clickedView}, null, changeQuickRedirect, true, 37916, new Class[]{BoxView.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        boxView.dismiss();
        boxView.release();
    }

    /**
     * Each step is skipped when the dialog has no window.
     */
    private final void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getWindow();
        View decorView = window != null ? window.getDecorView() : null;
        if (decorView != null) {
            // Clearing the decor padding and setting MATCH_PARENT for both sizes makes the
            // content fill the whole window.
            decorView.setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams attributes = window != null ? window.getAttributes() : null;
        if (attributes != null) {
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (attributes != null) {
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (window != null) {
            window.setAttributes(attributes);
        }
    }

    /**
     * Replaces the voucher icon with the normal currency image from the skin returned by
     * ChangeSkinUtil.getInClassSkin().
     */
    private final void bindCurrencyIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37910, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ChangeSkinUtil.changeCurrencySkinImage(true, (ImageView) findViewById(R.id.vouchertv), ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.normalCurrencyImg);
    }

    /**
     * Drops pending countdown messages when the window detaches, so no tick runs afterwards; the
     * animation views are not released here.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37911, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        this.timer.removeCallbacksAndMessages((Object) null);
    }
}
