/*
 * Builds and drives one user's name badge inside a parent container: the display name, a capped
 * count with a currency icon, a right/wrong status icon, a bonus Lottie and an answer Lottie that
 * runs in in, loop and out phases. The constructor inflates the layout at once, so every other
 * method works on views found there. The answer animation and the count share the badge:
 * showLottieAnimation hides the name, updateCountVisibility hides the count while that animation
 * is visible, and hideLottieView or the end of showOutLottieView brings them back. normalState
 * links setStatusIcon, playBonusIfAbove and the bonus end listener, and currentType stops the same
 * answer animation from being restarted.
 */
package com.dradenor.yike.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.widget.TipPopupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.syronix.model.RecordVideoViewModel;
import com.dradenor.yike.mvp.plugin.common.util.RealNamePerPreference;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

/**
 * The context handed in must be a FragmentActivity, because isRecordingVideo casts it to one to
 * reach the recording state.
 */
public class OwnNameView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the answer animation type now being shown, so showLottieAnimation can ignore a repeat
     * request; resetLottieStatus, hideLottieView and showOutLottieView set it back to null so the
     * next request plays again.
     */
    public com.dradenor.yike.mvp.view.LottieAnimationType currentType;
    /**
     * Inside this class only setStatusIcon changes it, and only to false, once a result icon has
     * been shown; while it stays true, playBonusIfAbove does nothing and the bonus end listener
     * keeps the status icon hidden.
     */
    public boolean normalState = true;
    public Logger logger = new Logger("OwnNameView", true);
    private Context context;
    private ViewGroup parentView;
    private TextView nameText;
    private TextView countText;
    private ImageView typeIcon;
    private ImageView statusIcon;
    private LottieAnimationView bonusLottie;
    private LottieAnimationView lottieView;
    private ImageView tipIcon;
    private TipPopupWindow tipPopup;

    private LottieAnimationType animationConfig;// lottie 动效加载配置的对应类

    private boolean keepIconVisible; // 是否固定显示type icon

    /**
     * Each constant holds six animation resource ids, one in, loop and out for a finished result
     * and one set for an unfinished result; the constant given to the constructor decides which
     * files play.
     */
    public enum LottieAnimationType {
        MIX(2131755126, 2131755127, 2131755128, 2131755128, 2131233993, 2131755129),

        HALF(2131755031, 2131755032, 2131755033, 2131755034, 2131755035, 2131755036),

        MVP;

        public static ChangeQuickRedirect changeQuickRedirect;
        public int finsishIn;
        public int finsishLoop;
        public int finsishOut;
        public int unfinsishIn;
        public int unfinsishLoop;
        public int unfinsishOut;

        /**
         * unfinsishLoop is never assigned here, so for MVP it keeps the int default 0.
         */
        LottieAnimationType() {
            this.finsishIn = 2131755212;
            this.finsishLoop = 2131755213;
            this.finsishOut = 2131755214;

            this.unfinsishIn = 2131755215;
            this.unfinsishOut = 2131755216;
        }

        /**
         * Arguments take the three finished ids first, then the three unfinished ids, even though
         * the body assigns the unfinished ones first.
         */
        LottieAnimationType(int finsishIn, int finsishLoop, int finsishOut, int unfinsishIn, int unfinsishLoop,
                int unfinsishOut) {
            this.unfinsishIn = unfinsishIn;
            this.unfinsishLoop = unfinsishLoop;
            this.unfinsishOut = unfinsishOut;

            this.finsishIn = finsishIn;
            this.finsishLoop = finsishLoop;
            this.finsishOut = finsishOut;

        }
    }


    /**
     * Inflation happens here, so parentContainer must be non-null and the layout must contain the
     * name, count and answer Lottie views, which later code uses without null checks.
     */
    public OwnNameView(Context context, ViewGroup parentContainer, int layoutId, LottieAnimationType animationType, boolean isKeepIconVisible) {
        this.context = context;
        this.parentView = parentContainer;
        this.animationConfig = animationType;
        this.keepIconVisible = isKeepIconVisible;
        inflateLayout(layoutId);
    }

    private void inflateLayout(int layoutId) {
        // Each method first passes its arguments to PatchProxy; when the result reports
        // isSupported, the method returns at once and its own body does not run.
        if (PatchProxy.proxy(new Object[]{layoutId}, this, changeQuickRedirect, false, 51247, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent, then attached below filling the container in both directions.
        View inflate = LayoutInflater.from(this.context).inflate(layoutId, null);
        this.nameText = (TextView) inflate.findViewById(R.id.word_classroom_bottom_author_name_tv);
        this.countText = (TextView) inflate.findViewById(R.id.word_classroom_bottom_author_num_tv);
        this.typeIcon = (ImageView) inflate.findViewById(R.id.word_classroom_bottom_author_num_type_iv);
        this.statusIcon = (ImageView) inflate.findViewById(R.id.word_classroom_bottom_result_state_iv);
        this.bonusLottie = (LottieAnimationView) inflate.findViewById(R.id.word_classroom_bottom_result_bonus_lav);
        this.lottieView = (LottieAnimationView) inflate.findViewById(R.id.word_classroom_bottom_result_lav);
        this.tipIcon = (ImageView) inflate.findViewById(R.id.word_classroom_bottom_user_img_type_iv);
        // Lottie loads the images that the animation JSON refers to from this assets folder.
        this.lottieView.setImageAssetsFolder("mvp_other_student_finish/");
        // Stays hidden until showLottieAnimation or showOutLottieView makes it visible.
        this.lottieView.setVisibility(View.GONE);
        refreshName();
        this.parentView.addView(inflate, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.nameText.setVisibility(View.VISIBLE);
        // Layouts without a bonus view are allowed, which is why this and every later use of
        // bonusLottie is null-checked.
        if (this.bonusLottie != null) {
            this.bonusLottie.addAnimatorListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // When the bonus finishes, the status icon comes back only if a result was shown
                // before, that is, when normalState is false.
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 51263, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animator);
                    if (OwnNameView.this.statusIcon != null && OwnNameView.this.bonusLottie != null) {
                        if (OwnNameView.this.normalState) {
                            OwnNameView.this.statusIcon.setVisibility(View.GONE);
                        } else {
                            OwnNameView.this.statusIcon.setVisibility(View.VISIBLE);
                        }
                        OwnNameView.this.bonusLottie.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void refreshName() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51248, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // TextUtils.isEmpty is true for null and for "", so the LiveContext user name is used
        // whenever no real name is stored.
        String name = TextUtils.isEmpty(RealNamePerPreference.getRealname())
                ? LiveContext.getInstance().getUserName()
                : RealNamePerPreference.getRealname();
        this.nameText.setText(name);
    }

    public void showName(boolean isForce) {
        if (PatchProxy.proxy(new Object[]{new Byte(isForce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51249, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Name and count always share one state.
        this.nameText.setVisibility(isForce ? View.VISIBLE : View.GONE);
        this.countText.setVisibility(isForce ? View.VISIBLE : View.GONE);
    }

    public void updateCountVisibility(boolean hasScroll) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51250, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A visible answer animation forces hasScroll to false; for example hasScroll true,
        // animation visible and keepIconVisible false hides both the count and the type icon.
        if (this.lottieView.getVisibility() == View.VISIBLE) {
            hasScroll = false;
        }
        if (this.countText != null) {
            this.countText.setVisibility((hasScroll || keepIconVisible) ? View.VISIBLE : View.GONE);
            this.typeIcon.setVisibility((hasScroll || keepIconVisible) ? View.VISIBLE : View.GONE);
        }
        // Recording hides the count even when keepIconVisible or hasScroll asks for it, but the
        // type icon keeps the state set above.
        if (isRecordingVideo() && this.countText != null) {
            this.countText.setVisibility(View.GONE);
        }
    }

    /**
     * The image is chosen from isRight even when the icon is hidden, and any bonus view is hidden
     * so it does not overlap the result.
     */
    public void setStatusIcon(boolean isShow, boolean isRight) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0), new Byte(isRight ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51251, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!(this.statusIcon == null || this.bonusLottie == null)) {
            if (isShow) {
                this.normalState = false;
                this.statusIcon.setVisibility(View.VISIBLE);
            } else {
                this.statusIcon.setVisibility(View.GONE);
            }
            this.bonusLottie.setVisibility(View.GONE);
            this.statusIcon.setImageResource(isRight ? 2131231015 : 2131231016);
        }
    }

    public void playBonusIfAbove(float mPicPerRound) {
        // Plays only above 8: 8.0 returns, 8.5 plays. A result must have been shown, meaning
        // normalState is false, and a bonus already running is not restarted.
        if (PatchProxy.proxy(new Object[]{new Float(mPicPerRound)}, this, changeQuickRedirect, false, 51252, new Class[]{Float.TYPE}, Void.TYPE).isSupported || mPicPerRound <= 8.0f || this.normalState || this.bonusLottie == null || this.bonusLottie.isAnimating()) {
            return;
        }
        if (this.statusIcon != null) {
            this.statusIcon.setVisibility(View.GONE);
        }
        this.bonusLottie.setVisibility(View.VISIBLE);
        this.bonusLottie.playAnimation();
    }

    private boolean isRecordingVideo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51253, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A recording state that was never posted gives null and counts as not recording.
        Boolean value = (Boolean) RecordVideoViewModel.get((FragmentActivity) this.context).getRecordingState().getValue();
        return value != null && value.booleanValue();
    }

    public void setTipIconVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51254, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.tipIcon != null) {
            this.tipIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            if (isVisible) {
                // Each call with true installs a new listener that replaces the old one; a hidden
                // icon keeps its listener but cannot be tapped while GONE.
                this.tipIcon.setOnClickListener(view -> onTipClick(view));
            }
        }
    }

    private void onTipClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 51262, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // One popup is made on the first tap and reused for later taps; a tap while it is already
        // showing does nothing.
        if (this.tipPopup == null) {
            this.tipPopup = new TipPopupWindow(this.context);
        }
        if (!this.tipPopup.isShowing()) {
            this.tipPopup.show(this.tipIcon, 2);
        }
    }

    public void showLottieAnimation(com.dradenor.yike.mvp.view.LottieAnimationType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 51255, new Class[]{com.dradenor.yike.mvp.view.LottieAnimationType.class}, Void.TYPE).isSupported) {
            return;
        }
        this.logger.e("showLottieView", "LottieAnimationType 显示作答动效 " + type.name());
        // Asking for the type already shown is a no-op, so repeated calls don't restart the in
        // animation.
        if (type != this.currentType) {
            this.currentType = type;
            // RESULT_FINISH_VIEW picks the finished in animation; every other type picks the
            // unfinished one.
            int inResId = type == com.dradenor.yike.mvp.view.LottieAnimationType.RESULT_FINISH_VIEW
                    ? this.animationConfig.finsishIn
                    : this.animationConfig.unfinsishIn;
            this.lottieView.clearAnimation();
            this.lottieView.cancelAnimation();
            this.lottieView.setRepeatCount(0);
            // Removing old listeners first stops an earlier phase's end listener, such as the out
            // listener that hides the view, from firing when this animation ends.
            this.lottieView.removeAllAnimatorListeners();
            this.lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 51264, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onAnimationEnd(animator);
                    // Only a finished result chains into its loop, with repeat count -1 so it
                    // repeats without end; an unfinished result plays its in animation once.
                    if (type == com.dradenor.yike.mvp.view.LottieAnimationType.RESULT_FINISH_VIEW) {
                        OwnNameView.this.lottieView.cancelAnimation();
                        // Taking listeners off detaches this one before the loop starts.
                        OwnNameView.this.lottieView.removeAllAnimatorListeners();
                        OwnNameView.this.lottieView.clearAnimation();
                        OwnNameView.this.lottieView.setAnimation(OwnNameView.this.animationConfig.finsishLoop);
                        OwnNameView.this.lottieView.setRepeatCount(-1);
                        OwnNameView.this.lottieView.playAnimation();
                    }
                }
            });
            this.lottieView.setAnimation(inResId);
            this.lottieView.setVisibility(View.VISIBLE);
            this.lottieView.playAnimation();
            // The name stays hidden while the answer animation covers the badge.
            this.nameText.setVisibility(View.GONE);
        }
    }

    public void resetLottieStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51256, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        this.logger.e("resetLottieStatus", "LottieAnimationType 重置作答动效 ");
        // Hide and cancel only when the view is showing, but the name is shown and currentType
        // cleared in every case.
        if (!(this.lottieView == null || View.GONE == this.lottieView.getVisibility())) {
            this.lottieView.setVisibility(View.GONE);
            this.lottieView.cancelAnimation();
        }
        this.nameText.setVisibility(View.VISIBLE);
        this.currentType = null;
    }

    public void hideLottieView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51257, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        this.logger.e("showOutLottieView", "隐藏动画");
        // Unlike resetLottieStatus, this also clears listeners and the repeat count, so a pending
        // out listener or a finished loop cannot act after the hide.
        this.lottieView.cancelAnimation();
        this.lottieView.setRepeatCount(0);
        this.lottieView.removeAllAnimatorListeners();
        this.lottieView.setVisibility(View.GONE);
        this.nameText.setVisibility(View.VISIBLE);
        this.currentType = null;
        // The answer view is already GONE here, so hasScroll stays true and the count and icon
        // show unless recording hides the count.
        updateCountVisibility(true);
    }

    public void showOutLottieView(com.dradenor.yike.mvp.view.LottieAnimationType type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false,
                51258, new Class[]{com.dradenor.yike.mvp.view.LottieAnimationType.class}, Void.TYPE).isSupported) {
            return;
        }
        this.logger.e("showOutLottieView", "LottieAnimationType 结束作答动效 " + type.name());
        // Picks the finished or unfinished out animation the same way showLottieAnimation picks
        // the in one.
        int inResId = type == com.dradenor.yike.mvp.view.LottieAnimationType.RESULT_FINISH_VIEW
                ? this.animationConfig.finsishOut
                : this.animationConfig.unfinsishOut;
        this.lottieView.cancelAnimation();
        this.lottieView.setRepeatCount(0);
        this.lottieView.removeAllAnimatorListeners();
        this.lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect,
                        false, 51265, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onAnimationEnd(animator);
                OwnNameView.this.logger.e("showOutLottieView", "onAnimationEnd");
                // The visibility check skips the work when a reset or hide has already removed the
                // view during the out animation.
                if (OwnNameView.this.lottieView.getVisibility() != View.GONE) {
                    OwnNameView.this.lottieView.setVisibility(View.GONE);
                    OwnNameView.this.lottieView.cancelAnimation();
                    // Called after the view is set to GONE so updateCountVisibility does not force
                    // the count off.
                    OwnNameView.this.updateCountVisibility(true);
                }
            }
        });
        this.lottieView.setAnimation(inResId);
        this.lottieView.setVisibility(View.VISIBLE);
        this.lottieView.playAnimation();
        // The name comes back when the out animation starts, and currentType is cleared at once,
        // so a new in animation of any type can begin before this one ends.
        this.nameText.setVisibility(View.VISIBLE);
        this.currentType = null;
    }

    public void updateCount(boolean hasScroll, int count) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasScroll ? (byte) 1 : (byte) 0), new Integer(count)}, this, changeQuickRedirect, false, 51259, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing happens when the layout has no count view; otherwise visibility is set before
        // the text.
        if (this.countText != null) {
            updateCountVisibility(hasScroll);
            setCountText(count);
        }
    }

    public void setCountText(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 51260,
                new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.countText == null) {
            return;
        }
        // Caps the display at two digits: 150 shows "99", 42 shows "42"; negative values are shown
        // as they are.
        this.countText.setText(count > 99 ? "99" : count + "");
    }

    public void setCurrencyIcon(int currencyType, int currencyNum, Resources res) {
        if (PatchProxy.proxy(new Object[]{new Integer(currencyType), new Integer(currencyNum), res}, this, changeQuickRedirect, false, 51261, new Class[]{Integer.TYPE, Integer.TYPE, Resources.class}, Void.TYPE).isSupported) {
            return;
        }
        // Type 0 leaves icon and count untouched; types other than 1, 2 and 3 keep the starting
        // id, the same drawable as type 1.
        if (currencyType != 0) {
            int iconResId = 2131234711;
            switch (currencyType) {
                case 1:
                    iconResId = 2131234711;
                    break;
                case 2:
                    iconResId = 2131233924;
                    break;
                case 3:
                    iconResId = 2131234290;
                    break;
            }
            if (this.typeIcon != null) {
                this.typeIcon.setImageDrawable(res.getDrawable(iconResId));
                // Type 1 also applies the in-class skin's currency image over the default
                // drawable.
                if (currencyType == 1) {
                    String imageUrl = ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.normalCurrencyImg40;
                    ChangeSkinUtil.changeCurrencySkinImage(true, this.typeIcon, imageUrl);
                }
            }
            // The count text is set even when the layout has no type icon.
            setCountText(currencyNum);
        }
    }
}
