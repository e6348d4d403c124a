/*
 * Animates the width of a primary view group between zero and the inherited width, moves an
 * optional second view group over the same range, and toggles only the primary view's surface
 * visibility. animateOut widens both views from 0 and shows the primary surface when its animation
 * ends. animateIn narrows both to 0 and hides that surface when it starts. Only the first view
 * gets listeners and a final flag of true; the second is animated with null listeners and false.
 */
package com.dradenor.yike.mvp.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.ViewAnimator;

public class TwoViewAnimator extends BaseAnimExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup firstView;
    private ViewGroup secondView;

    /**
     * The second view may be null, in which case each animate method moves only the first view.
     */
    public TwoViewAnimator(ViewGroup viewGroup, ViewGroup viewGroup2) {
        super(viewGroup);
        this.firstView = viewGroup;
        this.secondView = viewGroup2;
    }

    public void animateOut() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37863, new Class[0], Void.TYPE).isSupported) {
            // Passes the view, start width 0, end width, an end listener, an update listener that
            // does nothing, and the flag true.
            ViewAnimator.animateWidth(this.firstView, 0, this.width, new AnimatorListenerAdapter() { // from class: com.dradenor.yike.mvp.animation.TwoViewAnimator.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 37865, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        TwoViewAnimator.this.setSurfaceVisible(TwoViewAnimator.this.firstView, true);
                    }
                }
            }, new ValueAnimator.AnimatorUpdateListener() { // from class: com.dradenor.yike.mvp.animation.TwoViewAnimator.2
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                }
            }, true);
            // The second view is requested right after the first, with the same range but no
            // listeners, so visibility follows the first view alone.
            ViewGroup viewGroup = this.secondView;
            if (viewGroup != null) {
                ViewAnimator.animateWidth(viewGroup, 0, this.width, null, null, false);
            }
        }
    }

    public void animateIn() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37864, new Class[0], Void.TYPE).isSupported) {
            // Reverses the range from width to 0; the surface is hidden in onAnimationStart, while
            // the end and update overrides are empty.
            ViewAnimator.animateWidth(this.firstView, this.width, 0, new AnimatorListenerAdapter() { // from class: com.dradenor.yike.mvp.animation.TwoViewAnimator.3
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animator) {
                    if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 37866, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        super.onAnimationStart(animator);
                        TwoViewAnimator.this.setSurfaceVisible(TwoViewAnimator.this.firstView, false);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }
            }, new ValueAnimator.AnimatorUpdateListener() { // from class: com.dradenor.yike.mvp.animation.TwoViewAnimator.4
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                }
            }, true);
            // As in animateOut, the second view narrows over the same range without listeners and
            // only when it is non-null.
            ViewGroup viewGroup = this.secondView;
            if (viewGroup != null) {
                ViewAnimator.animateWidth(viewGroup, this.width, 0, null, null, false);
            }
        }
    }
}
