/*
 * Shows a classmate's avatar in a recorded group class, with a score label and a skinned currency
 * icon beside it. setData hands the user to the parent and then calls updateScore, which finds the
 * score views on first use and writes the capped score. changeStatus folds every non-empty status
 * into the main view. getAnimContainer gives RcdScoreComponentServiceImpl the frame over this
 * avatar in which the score animation is placed. The three Lottie hooks are empty, so this avatar
 * plays no Lottie animation through them.
 */
package com.dradenor.yike.mvp.plugin.record.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.record.service.anim.AnimContainerProvider;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;
import com.dradenor.yike.mvp.view.LiveStudentAvatarView;
import com.dradenor.yike.mvp.view.LottieAnimationType;
import com.dradenor.yike.mvp.view.state.FinishAnimation;

public class RcdLiveStudentAvatarView extends LiveStudentAvatarView implements AnimContainerProvider {

    /**
     * Robust redirect slot: when a loaded patch claims a method through PatchProxy (isSupported),
     * that method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both score views are cached on the first updateScore that has a user, so each lookup runs
     * once and the currency skin image is applied only once.
     */
    private ImageView mIvScore;
    private TextView mTvScore;

    public RcdLiveStudentAvatarView(Context context) {
        super(context);
    }

    public RcdLiveStudentAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47905, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initLayout();
    }

    @Override
    public FinishAnimation configAnswerResultAnimRes() {
        return FinishAnimation.HALF;
    }


    @Override
    public void changeStatus(StudentViewType newStatus) {
        if (PatchProxy.proxy(new Object[]{newStatus}, this, changeQuickRedirect, false, 47906, new Class[]{StudentViewType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only EMPTY_VIEW passes through unchanged, and every other requested status is shown as
        // MAIN_VIEW.
        super.changeStatus(newStatus != StudentViewType.EMPTY_VIEW ? StudentViewType.MAIN_VIEW : newStatus);
    }

    @Override
    public void setData(UserStatusManager.UserItem userMessage) {
        if (PatchProxy.proxy(new Object[]{userMessage}, this, changeQuickRedirect, false, 47907, new Class[]{UserStatusManager.UserItem.class}, Void.TYPE).isSupported) {
            return;
        }
        super.setData(userMessage);
        // updateScore reads userItem, so it has to run after super.setData has handled the new
        // user.
        updateScore();

    }

    @Override
    public void updateScore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47908, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.updateScore();
        // With no user there is no score to show, so the views are not looked up yet and the label
        // keeps its old text.
        if (userItem == null) {
            return;
        }

        if (mTvScore == null) {
            mTvScore = findViewById(R.id.student_score);
        }
        if (mIvScore == null) {
            mIvScore = findViewById(R.id.iv_group_live_score);
            // The icon URL is read from the current in-class skin only at this first lookup, so a
            // later skin change does not reach this icon through updateScore.
            String url = ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.normalCurrencyImg40;
            ChangeSkinUtil.changeCurrencySkinImage(true, mIvScore, url);
        }
        // Scores above 99 are capped at "99". For example, 120 shows 99 and 7 shows 7. Zero and
        // negative values print as they are.
        mTvScore.setText(userItem.score > 99 ? "99" : "" + userItem.score);
    }

    @Override
    public int configLayoutId() {
        return R.layout.rcd_plugin_group_live_student;
    }

    @Override
    public int configDefaultAvatarDrawable() {
        return R.drawable.user_icon;
    }

    @Override
    public FrameLayout getAnimContainer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47909, new Class[0], FrameLayout.class);
        // The frame is looked up on every call, not cached. findViewById returns null if the
        // inflated layout lacks the id, and the caller then shows no animation.
        return proxy.isSupported ? (FrameLayout) proxy.result : (FrameLayout) findViewById(R.id.group_live_avatar_anim_container);

    }

    /**
     * No-op, like the two hooks below, so no Lottie view appears on this avatar.
     */
    @Override
    public void showLottieView(LottieAnimationType lottieAnimation) {

    }

    @Override
    public void showOutLottieView(LottieAnimationType lottieAnimation) {

    }

    @Override
    public void updateSpeakLottieView(boolean isSpeaking) {

    }
}
