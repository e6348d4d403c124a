/*
 * Forwards the end of a Lottie playback to EntryAnimView.stopFadeInAnimation, which starts the
 * fade-out; start, cancel and repeat are ignored.
 */
package com.dradenor.yike.mvp.plugin.entryanim.view;

import android.animation.Animator;

import com.dradenor.yike.mvp.plugin.entryanim.log.EntryAnimLog;

/**
 * Lottie动画监听器
 */
public final class LotAnimatorListener implements Animator.AnimatorListener {
    
    private final EntryAnimView view;
    
    LotAnimatorListener(EntryAnimView view) {
        this.view = view;
    }
    
    @Override
    public void onAnimationStart(Animator animation) {}
    
    @Override
    public void onAnimationEnd(Animator animation) {
        // 动画结束，执行淡出效果
        EntryAnimLog.logger.i("[入场动效]", "进场动画结束");
        // A cancelled playback does not fade out from here, because onAnimationCancel is empty.
        view.stopFadeInAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
