/*
 * Turns a score report into UI. updateScore logs every report, and for a positive increment and
 * total it notifies the callback and then shows a digit animation. showScoreAnimation asks the
 * callback for a container through createScoreView and builds a ReceiveScoreView around it. Its
 * ScoreAnimationHost supplies that container, the digit drawables and a pop-in then shrink-away
 * animator. The drawable ids for each digit are then handed to playResourcesDelayed. No animation
 * is shown when the callback returns no container.
 */
package com.dradenor.yike.mvp.plugin.record.score;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.hx.imc.receivescore.ReceiveScoreView;
import com.dradenor.yike.mvp.hx.imc.receivescore.ScoreAnimationHost;
import com.dradenor.yike.mvp.record.service.score.ScoreLog;

import java.lang.ref.WeakReference;

public class RcdScorePlugin extends PluginPresenterV2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public because ScoreMessageListener reads the activity from it to check that the activity is
     * not finishing.
     */
    public RcdScoreConfig scoreConfig;
    Logger logger = new Logger("HxScorePlugin", true);
    private ScoreCallback callback;

    public RcdScorePlugin(RcdScoreConfig scoreConfig, ScoreCallback callback) {
        super(scoreConfig.activity);
        this.scoreConfig = scoreConfig;
        this.callback = callback;
    }

    public void updateScore(long uid, int score, int totalScore) {
        if (PatchProxy.proxy(new Object[]{new Long(uid), new Integer(score), new Integer(totalScore)}, this, changeQuickRedirect, false, 47917, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ScoreLog.logger.e("RcdScorePlugin", "31027更新学分：" + uid + " add :" + score + " totalScore:" + totalScore);
        // Both values must be positive. For example, score 0 with totalScore 15 changes nothing:
        // the model is not updated and no animation plays.
        if (score > 0 && totalScore > 0) {
            // The callback updates the model and avatars first, and the animation is queued after
            // that.
            callback.notifyUserScoreUpdata(uid, score, totalScore);
            showScoreAnimation(uid, score);
        }
    }

    private void showScoreAnimation(long uid, int score) {
        if (PatchProxy.proxy(new Object[]{new Long(uid), new Integer(score)}, this, changeQuickRedirect, false, 47918, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ReceiveScoreView scoreView = createScoreView(uid);
        // If there is no container for this uid, there is no animation.
        if (scoreView == null) return;
        // two-digit scores are shown as tens digit followed by units digit
        if (score > 9) {
            // For example, 37 plays the icons for 3 then 7. For 123, score / 10 is 12, and
            // getScoreIconRes(12) returns 0.
            scoreView.playResourcesDelayed(new int[]{getScoreIconRes(score / 10), getScoreIconRes(score % 10)}, uid);
        } else {
            // Scores 1 to 9 play a single icon.
            scoreView.playResourcesDelayed(new int[]{getScoreIconRes(score)}, uid);
        }

    }

    private ReceiveScoreView createScoreView(long uid) {
        {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 47919, new Class[]{Long.TYPE}, ReceiveScoreView.class);
            if (result.isSupported) {
                return (ReceiveScoreView) result.result;
            }
            FrameLayout container = callback.getScoreAnimParent(uid);
            // getScoreAnimParent returns null for unknown users or missing services.
            if (container == null) return null;
            // The ReceiveScoreView gets the activity only through a WeakReference, so this
            // reference does not keep a finished activity alive.
            ReceiveScoreView scoreView = new ReceiveScoreView(new WeakReference<>(scoreConfig.activity), new ScoreAnimationHost() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public boolean isScoreVisible() {
                    return false;
                }

                public int getScoreOffset() {
                    return 2131559504;
                }

                public ViewGroup getScoreContainer() {
                    // This is the frame captured from the callback above, so the digits appear
                    // over that user's avatar.
                    return container;
                }

                public int getDigitResId(int digit) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(digit)}, this, changeQuickRedirect, false, 47922, new Class[]{Integer.TYPE}, Integer.TYPE);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                    // Uses the same 0 to 9 mapping as showScoreAnimation.
                    return getScoreIconRes(digit);
                }

                public AnimatorSet createScoreAnimator(View view) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47923, new Class[]{View.class}, AnimatorSet.class);
                    if (result.isSupported) {
                        return (AnimatorSet) result.result;
                    }
                    // Timeline: a 500 ms overshoot pop from scale 0 to 1, then a 200 ms start
                    // delay, then a 500 ms hide. That is about 1.2 s in total.
                    ObjectAnimator scaleXShow = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
                    ObjectAnimator scaleYShow = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
                    AnimatorSet showAnimator = new AnimatorSet();
                    showAnimator.setDuration(500);
                    showAnimator.setInterpolator(new OvershootInterpolator());
                    showAnimator.playTogether(scaleXShow, scaleYShow);

                    ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
                    fadeOutAnim.setDuration(200);
                    // Positive translationY and translationX move the view 20 px down and 20 px
                    // right while it fades and shrinks.
                    ObjectAnimator slideUpAnim = ObjectAnimator.ofFloat(view, "translationY", 0, 20);
                    ObjectAnimator slideRightAnim = ObjectAnimator.ofFloat(view, "translationX", 0, 20);

                    ObjectAnimator scaleXHide = ObjectAnimator.ofFloat(view, "scaleX", 1, 0);
                    ObjectAnimator scaleYHide = ObjectAnimator.ofFloat(view, "scaleY", 1, 0);

                    AnimatorSet hideAnimator = new AnimatorSet();
                    hideAnimator.setStartDelay(200);
                    hideAnimator.playTogether(fadeOutAnim, slideUpAnim, slideRightAnim, scaleXHide, scaleYHide);
                    // AnimatorSet.setDuration applies to every child, so fadeOutAnim also runs 500
                    // ms here, not the 200 ms it was given.
                    hideAnimator.setDuration(500);

                    AnimatorSet scoreAnimSet = new AnimatorSet();
                    // The hide set starts only after the show set ends, and its own start delay
                    // then adds 200 ms.
                    scoreAnimSet.playSequentially(showAnimator, hideAnimator);
                    return scoreAnimSet;
                }

            });
            return scoreView;
        }
    }

    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 47920, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
    }


    /**
     * Maps 0 to 9 to digit drawables. Any other value falls through with 0, which is never a valid
     * Android resource id.
     */
    private int getScoreIconRes(int digit) {
        int iconRes = 0;
        switch (digit) {
            case 0:
                iconRes = R.drawable.rcd_score_num_0;
                break;
            case 1:
                iconRes = R.drawable.rcd_score_num_1;
                break;
            case 2:
                iconRes = R.drawable.rcd_score_num_2;
                break;
            case 3:
                iconRes = R.drawable.rcd_score_num_3;
                break;
            case 4:
                iconRes = R.drawable.rcd_score_num_4;
                break;
            case 5:
                iconRes = R.drawable.rcd_score_num_5;
                break;
            case 6:
                iconRes = R.drawable.rcd_score_num_6;
                break;
            case 7:
                iconRes = R.drawable.rcd_score_num_7;
                break;
            case 8:
                iconRes = R.drawable.rcd_score_num_8;
                break;
            case 9:
                iconRes = R.drawable.rcd_score_num_9;
                break;
        }

        return iconRes;

    }

}
