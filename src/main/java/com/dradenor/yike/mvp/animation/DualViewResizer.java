/*
 * Resizes two view groups together into one of three layouts: a box of ScreenUtil.getBarSize(), a
 * box whose width comes from the usable screen height and is centred by its left margin, or a
 * MATCH_PARENT band between equal side margins. Each public show method forwards to a private
 * layout method. Without animation, that method rewrites both views' margin layout params at once.
 * With animation, it posts to the first view so current sizes are read when the runnable runs,
 * then hands them to ViewAnimator.animateMargin. The optional ResizeCallback gets onStart then
 * onEnd, back to back when static and with onEnd delayed by the inherited duration when animated.
 */
package com.dradenor.yike.mvp.animation;

import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.util.ScreenUtil;
import com.dradenor.yike.mvp.util.ViewAnimator;
import com.dradenor.yike.mvp.util.Size;

/**
 * Both views must carry ViewGroup.MarginLayoutParams, because every static path casts their layout
 * params to that type without a check.
 */
public class DualViewResizer extends BaseAnimExecutor {
    /**
     * Static hook passed to each PatchProxy.proxy call in the outer methods; when a call reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The primary view: its updated width is copied to the second view in the static paths, and
     * every animated runnable is posted to it.
     */
    private ViewGroup firstView;
    /**
     * Follows firstView's width and margins; no path gives it a new height target, since static
     * paths never set its height and animated paths pass its current height as both height values.
     */
    private ViewGroup secondView;

    /**
     * The first view is also what this class passes to BaseAnimExecutor's constructor; the second
     * view is held only here.
     */
    public DualViewResizer(ViewGroup viewGroup, ViewGroup viewGroup2) {
        super(viewGroup);
        this.firstView = viewGroup;
        this.secondView = viewGroup2;
    }

    /**
     * Default no-op hooks; onStart and onEnd are package-private, so only subclasses in this
     * package can override them. In every path below, onStart comes before onEnd, and neither
     * fires when the caller passes null.
     */
    public static class ResizeCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        void onStart() {
        }

        void onEnd() {
        }
    }

    public void showAspect(boolean animated, ResizeCallback resizeCallback) {
        // The boolean travels boxed as a Byte, 1 for true and 0 for false, in the argument array;
        // the same shape repeats in every method of this class that takes it.
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : 0), resizeCallback}, this, changeQuickRedirect, false, 37838, new Class[]{Boolean.TYPE, ResizeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        layoutAspect(animated, resizeCallback);
    }

    public void showFullWidth(boolean animated, ResizeCallback resizeCallback) {
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : 0), resizeCallback}, this, changeQuickRedirect, false, 37839, new Class[]{Boolean.TYPE, ResizeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        layoutFullWidth(animated, resizeCallback);
    }

    public void showFixed(boolean animated, ResizeCallback resizeCallback) {
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : 0), resizeCallback}, this, changeQuickRedirect, false, 37840, new Class[]{Boolean.TYPE, ResizeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        layoutFixed(animated, resizeCallback);
    }

    /**
     * Sizes the first view to the bar size with the dimen left margin and gives the second view
     * the same width and margin.
     */
    private void layoutFixed(boolean animated, final ResizeCallback resizeCallback) {
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : 0), resizeCallback}, this, changeQuickRedirect, false, 37841, new Class[]{Boolean.TYPE, ResizeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Static path: the params are mutated and then reassigned with setLayoutParams so the new
        // size takes effect, and both callbacks then run on the calling thread before returning.
        if (!animated) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.firstView.getLayoutParams();
            Size barSize = ScreenUtil.getBarSize();
            marginLayoutParams.height = barSize.getHeight();
            marginLayoutParams.width = barSize.getWidth();
            // left margin dimen resource
            marginLayoutParams.leftMargin = ScreenUtil.getDimenPixels(2131165902);
            this.firstView.setLayoutParams(marginLayoutParams);
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.secondView.getLayoutParams();
            // Width is read from the already-updated first params, so both views end up bar-wide.
            marginLayoutParams2.width = marginLayoutParams.width;
            marginLayoutParams2.leftMargin = ScreenUtil.getDimenPixels(2131165902);
            this.secondView.setLayoutParams(marginLayoutParams2);
            if (resizeCallback != null) {
                resizeCallback.onStart();
                resizeCallback.onEnd();
                return;
            }
            return;
        }
        // Animated path: posting defers the work to the first view's message queue, so getWidth
        // and getHeight are read when the runnable runs, not when this method is called, and this
        // method returns before any animation begins.
        this.firstView.post(new Runnable() { // from class: com.dradenor.yike.mvp.animation.DualViewResizer.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                // Each runnable has its own changeQuickRedirect and proxy check, so every deferred
                // step can be intercepted on its own.
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37844, new Class[0], Void.TYPE).isSupported) {
                    Size barSize2 = ScreenUtil.getBarSize();
                    // Passes the view, its current width, the bar width, its current height, the
                    // bar height, then a flag that is true here and in layoutAspect but false in
                    // layoutFullWidth.
                    ViewAnimator.animateMargin(DualViewResizer.this.firstView, DualViewResizer.this.firstView.getWidth(), barSize2.getWidth(), DualViewResizer.this.firstView.getHeight(), barSize2.getHeight(), true);
                    // The second view gets its own current height twice, so only its width has a
                    // new target.
                    ViewAnimator.animateMargin(DualViewResizer.this.secondView, DualViewResizer.this.secondView.getWidth(), barSize2.getWidth(), DualViewResizer.this.secondView.getHeight(), DualViewResizer.this.secondView.getHeight(), true);
                    ResizeCallback resizeCallback2 = resizeCallback;
                    if (resizeCallback2 != null) {
                        resizeCallback2.onStart();
                        // onEnd is scheduled by elapsed time, duration milliseconds after onStart
                        // on the first view's queue, not by the animator finishing.
                        DualViewResizer.this.firstView.postDelayed(new Runnable() { // from class: com.dradenor.yike.mvp.animation.DualViewResizer.1.1
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37845, new Class[0], Void.TYPE).isSupported) {
                                    resizeCallback.onEnd();
                                }
                            }
                        }, DualViewResizer.this.duration);
                    }
                }
            }
        });
    }

    /**
     * Target height is screen height minus twice the dimen, target width is height*513/289 with
     * integer division, and the left margin centres that width. Example: screen width 2000 and
     * height minus margins 1000 give width 513000/289 = 1775 and margin (2000 - 1775)/2 = 112.
     */
    private void layoutAspect(boolean animated, final ResizeCallback resizeCallback) {
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : 0), resizeCallback}, this, changeQuickRedirect, false, 37842, new Class[]{Boolean.TYPE, ResizeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!animated) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.firstView.getLayoutParams();
            // screen height minus vertical margin dimen on both sides, width kept at 513:289
            int height = ScreenUtil.getScreenSize().getHeight() - (ScreenUtil.getDimenPixels(2131165906) * 2);
            int i = (height * 513) / 289;
            int width = (ScreenUtil.getScreenSize().getWidth() - (((ScreenUtil.getScreenSize().getHeight() - (ScreenUtil.getDimenPixels(2131165906) * 2)) * 513) / 289)) / 2;
            marginLayoutParams.height = height;
            marginLayoutParams.width = i;
            marginLayoutParams.leftMargin = width;
            this.firstView.setLayoutParams(marginLayoutParams);
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.secondView.getLayoutParams();
            // Only width and left margin are copied; rightMargin is not touched here or in
            // layoutFixed, so a value set earlier by layoutFullWidth stays.
            marginLayoutParams2.width = marginLayoutParams.width;
            marginLayoutParams2.leftMargin = width;
            this.secondView.setLayoutParams(marginLayoutParams2);
            if (resizeCallback != null) {
                resizeCallback.onStart();
                resizeCallback.onEnd();
                return;
            }
            return;
        }
        this.firstView.post(new Runnable() { // from class: com.dradenor.yike.mvp.animation.DualViewResizer.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37846, new Class[0], Void.TYPE).isSupported) {
                    // Local names don't match contents: height2 holds the target width and height4
                    // the target height, while width2 and height3 are the first view's current
                    // size.
                    int width2 = DualViewResizer.this.firstView.getWidth();
                    int height2 = ((ScreenUtil.getScreenSize().getHeight() - (ScreenUtil.getDimenPixels(2131165906) * 2)) * 513) / 289;
                    int height3 = DualViewResizer.this.firstView.getHeight();
                    int height4 = ScreenUtil.getScreenSize().getHeight() - (ScreenUtil.getDimenPixels(2131165906) * 2);
                    ViewAnimator.animateMargin(DualViewResizer.this.firstView, width2, height2, height3, height4, true);
                    int height5 = DualViewResizer.this.secondView.getHeight();
                    // The second view starts from the first view's current width (width2), not its
                    // own, and keeps its own height.
                    ViewAnimator.animateMargin(DualViewResizer.this.secondView, width2, height2, height5, height5, true);
                    ResizeCallback resizeCallback2 = resizeCallback;
                    if (resizeCallback2 != null) {
                        resizeCallback2.onStart();
                        // Same time-based onEnd as in layoutFixed, delayed by duration after
                        // onStart.
                        DualViewResizer.this.firstView.postDelayed(new Runnable() { // from class: com.dradenor.yike.mvp.animation.DualViewResizer.2.1
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37847, new Class[0], Void.TYPE).isSupported) {
                                    resizeCallback.onEnd();
                                }
                            }
                        }, DualViewResizer.this.duration);
                    }
                }
            }
        });
    }

    /**
     * The static path stretches both views to MATCH_PARENT between equal margins and gives the
     * first view the bar height. The animated path instead targets the aspect-mode width formula
     * and the bar height, with the final flag false.
     */
    private void layoutFullWidth(boolean animated, final ResizeCallback resizeCallback) {
        if (PatchProxy.proxy(new Object[]{new Byte(animated ? (byte) 1 : 0), resizeCallback}, this, changeQuickRedirect, false, 37843, new Class[]{Boolean.TYPE, ResizeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        int i = this.firstView.getLayoutParams().width;
        Size barSize = ScreenUtil.getBarSize();
        int max = Math.max(i, (barSize.getHeight() * 513) / 289);
        int height = barSize.getHeight();
        if (!animated) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.firstView.getLayoutParams();
            marginLayoutParams.height = barSize.getHeight();
            // Both side margins equal the aspect-mode centring margin, so the view spans the same
            // horizontal band as the aspect layout.
            marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            int width = (ScreenUtil.getScreenSize().getWidth() - (((ScreenUtil.getScreenSize().getHeight() - (ScreenUtil.getDimenPixels(2131165906) * 2)) * 513) / 289)) / 2;
            marginLayoutParams.leftMargin = width;
            marginLayoutParams.rightMargin = width;
            this.firstView.setLayoutParams(marginLayoutParams);
            ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) this.secondView.getLayoutParams();
            // MATCH_PARENT is copied as the width, so the second view also fills its parent minus
            // the same two margins.
            marginLayoutParams2.width = marginLayoutParams.width;
            marginLayoutParams2.leftMargin = width;
            marginLayoutParams2.rightMargin = width;
            this.secondView.setLayoutParams(marginLayoutParams2);
            if (resizeCallback != null) {
                resizeCallback.onStart();
                resizeCallback.onEnd();
                return;
            }
            return;
        }
        this.firstView.post(new Runnable() { // from class: com.dradenor.yike.mvp.animation.DualViewResizer.3
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37848, new Class[0], Void.TYPE).isSupported) {
                    Size barSize2 = ScreenUtil.getBarSize();
                    // The width target here is the same formula as layoutAspect's width, not the
                    // MATCH_PARENT used by the static path.
                    ViewAnimator.animateMargin(DualViewResizer.this.firstView, DualViewResizer.this.firstView.getWidth(), (ScreenUtil.getScreenSize().getHeight() - (ScreenUtil.getDimenPixels(2131165906) * 2)) * 513 / 289, DualViewResizer.this.firstView.getHeight(), barSize2.getHeight(), false);
                    // The second view keeps its own height, as in the other animated paths.
                    ViewAnimator.animateMargin(DualViewResizer.this.secondView, DualViewResizer.this.secondView.getWidth(), (ScreenUtil.getScreenSize().getHeight() - (ScreenUtil.getDimenPixels(2131165906) * 2)) * 513 / 289, DualViewResizer.this.secondView.getHeight(), DualViewResizer.this.secondView.getHeight(), false);
                    ResizeCallback resizeCallback2 = resizeCallback;
                    if (resizeCallback2 != null) {
                        resizeCallback2.onStart();
                        DualViewResizer.this.firstView.postDelayed(new Runnable() { // from class: com.dradenor.yike.mvp.animation.DualViewResizer.3.1
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // java.lang.Runnable
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37849, new Class[0], Void.TYPE).isSupported) {
                                    resizeCallback.onEnd();
                                }
                            }
                        }, DualViewResizer.this.duration);
                    }
                }
            }
        });
    }
}
