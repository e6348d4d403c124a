/*
 * Plays the score-received animation by turning a score into one or two digit image resources and
 * passing them to a ReceiveScoreView. The view is created lazily on first use, with a weak
 * reference to the activity and the ScoreAnimationHost, and is reused for later scores. It is
 * dropped on destroy, so a showScore after that goes through ensureAnimator and builds a new one.
 */
package com.dradenor.yike.mvp.hx.imc.receivescore;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public final class IMCReceiveScorePlugin extends PluginPresenterV2<Activity> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final Activity liveActivity;
    private final ScoreAnimationHost request;
    /**
     * Null until ensureAnimator first runs, and null again after onDestroy.
     */
    private ReceiveScoreView scoreAnimator;

    public IMCReceiveScorePlugin(Activity liveActivity, ScoreAnimationHost request) {
        super(liveActivity);
        this.liveActivity = liveActivity;
        this.request = request;
    }

    public final void ensureAnimator() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40345, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Creates the view only once; later calls reuse it.
        if (this.scoreAnimator == null) {
            this.scoreAnimator = new ReceiveScoreView(new WeakReference(this.liveActivity), this.request);
        }
    }

    public final void showScore(int score) {
        if (PatchProxy.proxy(new Object[]{new Integer(score)}, this, changeQuickRedirect, false, 40346, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Splits scores above 9 into tens and units, so 47 gives the resources for 4 then 7, while
        // 5 gives a single resource. Only two positions are produced, so digit-by-digit mapping
        // holds for 0 to 99.
        int[] iArr = score > 9 ? new int[]{resolveDigitRes(score / 10), resolveDigitRes(score % 10)} : new int[]{resolveDigitRes(score)};
        ensureAnimator();
        ReceiveScoreView receiveScoreView = this.scoreAnimator;
        if (receiveScoreView != null) {
            receiveScoreView.playResources(iArr);
        }
    }

    private final int resolveDigitRes(int digit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(digit)}, this, changeQuickRedirect, false, 40347, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The host's resource wins. A 0 from the host, which is what the default interface method
        // returns, selects the built-in image instead.
        int digitResId = this.request.getDigitResId(digit);
        return digitResId != 0 ? digitResId : mapDigitToDrawable(digit);
    }

    // Built-in drawable resource ids for each digit, used when the host supplies none
    private final int mapDigitToDrawable(int digit) {
        // Digit 1 and any value outside 0 to 9 share the same fallback resource.
        switch (digit) {
            case 0:
                return 2131234776;
            case 1:
            default:
                return 2131234770;
            case 2:
                return 2131234775;
            case 3:
                return 2131234774;
            case 4:
                return 2131234767;
            case 5:
                return 2131234765;
            case 6:
                return 2131234773;
            case 7:
                return 2131234771;
            case 8:
                return 2131234764;
            case 9:
                return 2131234769;
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 40349, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Clears the view reference after the base teardown, so the next showScore builds a new
        // view.
        this.scoreAnimator = null;
    }
}
