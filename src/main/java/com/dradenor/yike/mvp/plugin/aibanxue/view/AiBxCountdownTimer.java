/*
 * Countdown tied to one AiBxBaseFragment. It ignores ticks; on finish it first clears the
 * fragment's timer reference and then asks the fragment's AiBxPreActivity, if one is set, to
 * advance with doNext.
 */
package com.dradenor.yike.mvp.plugin.aibanxue.view;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.animation2.AiBxConstants;
import com.dradenor.yike.mvp.plugin.aibanxue.AiBxPreActivity;

/**
 * 计时结束后自动跳到下一步的计时器
 */
public final class AiBxCountdownTimer extends CountDownTimer {
    public static ChangeQuickRedirect changeQuickRedirect;

    final AiBxBaseFragment fragment;

    AiBxCountdownTimer(long millisInFuture, AiBxBaseFragment fragment, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43445, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Clearing before doNext means a timer started from within doNext keeps its new reference
        // instead of having it wiped afterwards.
        AiBxBaseFragment.releaseTimer(this.fragment);
        AiBxPreActivity preActivity = this.fragment.getPreActivity();
        if (preActivity != null) {
            preActivity.doNext();
        }

        AiBxConstants.logger.i("AiBxBaseFragment", "计时结束，自动跳过");
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
