/*
 * Animates one view group's height between zero and the height held by BaseAnimExecutor, over its
 * duration, and toggles the view's surface visibility around that animation. animateOut grows the
 * view and shows the surface once the animation ends. animateIn shrinks it and hides the surface
 * as soon as the animation starts. Both do nothing when the inherited container is null.
 */
package com.dradenor.yike.mvp.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.ViewAnimator;

public class SingleViewAnimator extends BaseAnimExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewGroup view;

    /**
     * The same view is passed to BaseAnimExecutor and kept here as the target of both animations.
     */
    public SingleViewAnimator(ViewGroup viewGroup) {
        super(viewGroup);
        this.view = viewGroup;
    }

    public void animateOut() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37859, new Class[0], Void.TYPE).isSupported && this.container != null) {
            // Grows from 0 to height; visibility changes only in onAnimationEnd, so the surface
            // stays in its prior state while the view expands.
            ViewAnimator.animateHeight(this.view, 0, this.height, this.duration, new AnimatorListenerAdapter() { // from class: com.dradenor.yike.mvp.animation.SingleViewAnimator.1
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 37861, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        SingleViewAnimator.this.setSurfaceVisible(SingleViewAnimator.this.view, true);
                    }
                }
            });
        }
    }

    public void animateIn() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37860, new Class[0], Void.TYPE).isSupported && this.container != null) {
            // Shrinks from height to 0, hiding the surface in onAnimationStart so it is already
            // hidden for the whole collapse.
            ViewAnimator.animateHeight(this.view, this.height, 0, this.duration, new AnimatorListenerAdapter() { // from class: com.dradenor.yike.mvp.animation.SingleViewAnimator.2
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animator animator) {
                    if (!PatchProxy.proxy(new Object[]{animator}, this, changeQuickRedirect, false, 37862, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        super.onAnimationStart(animator);
                        SingleViewAnimator.this.setSurfaceVisible(SingleViewAnimator.this.view, false);
                    }
                }
            });
        }
    }
}
