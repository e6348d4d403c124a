/*
 * Builds an overlapping row of circular images inside a view's container and cycles further images
 * in on a Handler timer. attachTo creates one HCircleView per URL into viewCaches, snaps the first
 * three into place and posts cycleRunnable. Each run appends the next cached view to visibleViews
 * and passes that list to animateStack, which picks its animation from the list size. For a
 * four-item list it shrinks out the head, shifts the middle views left and grows in the new tail,
 * and AnimationEndListener then drops the head. start does nothing until attachTo has set
 * cycleRunnable, and stop clears every pending run.
 */
package com.dradenor.imp.home.dynamic.component;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.imp.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.imp.home.dynamic.component.view.HCircleView;
import com.dradenor.imp.util2.TextStyleUtils;
import com.dradenor.imp.util2.ViewUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows a row of circular images, three at a time. Every intervalMs the row slides left: the
 * oldest image shrinks out and the next cached one grows in at translation 0. With three URLs or
 * fewer, all of them are shown and the row stays still.
 */
public final class ImageStackAnimator {
    private final Context context;
    private final int imageSize;
    private long intervalMs;
    private final List<String> imageUrls;
    /**
     * Holds only the middle-view shift animators of the latest animateStack call, so
     * cancelAnimations reaches just those.
     */
    private final ArrayList<ObjectAnimator> animators;
    /**
     * One view per URL, in URL order, rebuilt by attachTo; the cycle re-adds these same views
     * instead of creating new ones.
     */
    private final ArrayList<HCircleView> viewCaches;
    private final Lazy scaleFactor$delegate;
    /**
     * Views now in the row, with the oldest and leftmost at the head; new views join at the tail
     * and AnimationEndListener removes the head.
     */
    private final LinkedList<HCircleView> visibleViews;
    /**
     * The no-argument constructor binds the handler to the Looper of the thread that builds this
     * object, so cycle runs happen on that thread.
     */
    private final Handler handler;

    /**
     * The latest grow-in set for the incoming view, kept so cancelAnimations can stop it.
     */
    private AnimatorSet pairAnimator;
    /**
     * The latest shrink-out animator for the leaving view, kept so cancelAnimations can stop it.
     */
    private ObjectAnimator currentAnimator;

    private RelativeLayout stackLayout;
    /**
     * Position in viewCaches of the next view to cycle in; it starts at 3 because views 0 to 2 are
     * placed by attachTo.
     */
    private int index;
    private FrameLayout container;
    /**
     * Stays null until attachTo runs, so start does nothing before then.
     */
    private Runnable cycleRunnable;

    public ImageStackAnimator(Context context, int imageSize, long intervalMs, List<String> imgUrls) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imgUrls, "imgUrls");
        this.context = context;
        this.imageSize = imageSize;
        this.intervalMs = intervalMs;
        this.imageUrls = imgUrls;
        this.animators = new ArrayList<>();
        this.viewCaches = new ArrayList<>();
        // The lazy delegate computes the step on first use and reuses it afterwards, so imageSize
        // is converted once per instance.
        this.scaleFactor$delegate = LazyKt.lazy(new Function0<Float>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final Float invoke() {
                // When PatchProxy reports the call as supported, its result replaces the normal
                // body; every method here opens with the same check.
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30236,
                        new Class[0], Float.class);
                if (result.isSupported) {
                    return (Float) result.result;
                }
                // Horizontal step between stacked images: two thirds of the image size in pixels
                return ViewUtils.numberToPx((Number) Integer.valueOf(ImageStackAnimator.this.imageSize)) * 0.667f;
            }
        });
        this.visibleViews = new LinkedList<>();
        this.handler = new Handler();
        this.index = 3;
    }

    /**
     * Returns the horizontal step in pixels. For example, if numberToPx yields 90, the step is 90
     * × 0.667 ≈ 60.03, which puts the three slots at translationX −120.06, −60.03 and 0.
     */
    private final float getScaleFactor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30225, new Class[0],
                Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return ((Number) this.scaleFactor$delegate.getValue()).floatValue();
    }

    /**
     * Rebuilds the row inside the lottie_container child of view and starts cycling on the next
     * handler turn. Old animators, pending runs and the old stackLayout are removed first, so a
     * second call resets the row instead of adding another one. The cast fails if that child is
     * not a FrameLayout.
     */
    public final void attachTo(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 30226, new Class[]{View.class},
                        Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        this.container = (FrameLayout) view.findViewById(R.id.lottie_container);
        // Cancelling a running animator also delivers onAnimationEnd, so AnimationEndListener may
        // remove the head of the old visibleViews here; the list is cleared just below in any
        // case.
        cancelAnimations();
        // Passing null removes every pending cycleRunnable post along with any other message on
        // this handler.
        this.handler.removeCallbacksAndMessages(null);
        FrameLayout frameLayout2 = this.container;
        if (frameLayout2 != null) {
            frameLayout2.removeView((View) this.stackLayout);
        }
        this.visibleViews.clear();
        this.cycleRunnable = (Runnable) new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30234, new Class[0],
                                Void.TYPE).isSupported) {
                    return;
                }
                RelativeLayout layout = ImageStackAnimator.this.stackLayout;
                // With three views or fewer, all are already shown and none is left to cycle in.
                if (layout == null || ImageStackAnimator.this.viewCaches.size() <= 3) {
                    return;
                }
                ImageStackAnimator imageStackAnimator = ImageStackAnimator.this;
                ArrayList<HCircleView> cachedViews = imageStackAnimator.viewCaches;
                // Wraps back to the first cached view once the last has been used. With 5 URLs,
                // the cycle-in order after the initial three is 3, 4, 0, 1, 2, 3 and so on.
                if (imageStackAnimator.index == cachedViews.size()) {
                    imageStackAnimator.index = 0;
                }
                View view2 = cachedViews.get(imageStackAnimator.index);
                Intrinsics.checkNotNullExpressionValue(view2, "ivList[index]");
                // The view can still be a child of the layout from an earlier pass, and addView
                // rejects a child that already has a parent. Detaching it first lets it go back in
                // at position 0, beneath every other image.
                ViewUtils.removeFromParent(view2);
                layout.addView((View) cachedViews.get(imageStackAnimator.index), 0);
                imageStackAnimator.visibleViews.addLast(cachedViews.get(imageStackAnimator.index));
                // visibleViews normally holds four views at this point, so animateStack takes its
                // slide branch; maxItems 3 keeps three slots.
                imageStackAnimator.animateStack(layout, imageStackAnimator.visibleViews,
                                imageStackAnimator.getScaleFactor(), 3);
                imageStackAnimator.index++;
                // Re-posts itself. The chain ends only through stop, attachTo or the early return
                // above.
                imageStackAnimator.handler.postDelayed((Runnable) this, imageStackAnimator.intervalMs);
            }
        };
        // Clears and refills viewCaches; every new view starts at alpha 0.
        this.createCircleViews(this.context, this.imageUrls, this.viewCaches);
        for (HCircleView it : this.viewCaches) {
            Intrinsics.checkNotNullExpressionValue(it, "recyclingGIFImageView");
            View view2 = it;
            ViewUtils.removeFromParent(view2);
        }
        this.stackLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = this.stackLayout;
        Intrinsics.checkNotNull(relativeLayout);
        // The stack hugs the end edge and is centred vertically.
        relativeLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        RelativeLayout relativeLayout2 = this.stackLayout;
        Intrinsics.checkNotNull(relativeLayout2);
        relativeLayout2.setLayoutParams(layoutParams);
        FrameLayout frameLayout3 = this.container;
        if (frameLayout3 != null) {
            frameLayout3.addView((View) this.stackLayout);
        }
        this.index = 3;
        RelativeLayout relativeLayout3 = this.stackLayout;
        if (relativeLayout3 != null) {
            // Views from position 3 on are added still invisible, and only the first three join
            // visibleViews.
            int lastIndex = CollectionsKt.getLastIndex((List) this.viewCaches);
            // Each view is inserted at child position 0, so later views draw beneath earlier ones
            // and view 0 ends up on top at the far left. Because the step is two thirds of the
            // width, neighbouring images overlap by about a third.
            for (int i2 = 0; i2 <= lastIndex; i2++) {
                View view3 = this.viewCaches.get(i2);
                Intrinsics.checkNotNullExpressionValue(view3, "ivList[v]");
                ViewUtils.removeFromParent(view3);
                relativeLayout3.addView(this.viewCaches.get(i2), 0);
                if (i2 < 3) {
                    this.visibleViews.addLast(this.viewCaches.get(i2));
                    // Runs with visibleViews of size 1, 2 and then 3, so the size cases snap views
                    // 0, 1 and 2 to −2, −1 and 0 steps from the end edge with no visible
                    // animation.
                    this.animateStack(relativeLayout3, this.visibleViews, this.getScaleFactor(), 3);
                } else {
                    this.index = 3;
                }
            }
        }
        Runnable runnable2 = this.cycleRunnable;
        if (runnable2 == null) {
            return;
        }
        // Posted rather than called directly, so with more than three URLs the first slide starts
        // on the next handler turn instead of after intervalMs.
        this.handler.post(runnable2);
    }

    /**
     * Turns each source string into a square, bordered, centre-cropped HCircleView sized from
     * imageSize and starts loading its image, with one drawable serving as both placeholder and
     * error. An empty srcs leaves the list empty, and the cycle then stops at its size check.
     */
    private final void createCircleViews(Context context, List<String> srcs, ArrayList<HCircleView> list) {
        if (PatchProxy.proxy(new Object[]{context, srcs, list}, this, changeQuickRedirect, false, 30227,
                        new Class[]{Context.class, List.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        list.clear();
        for (final String src : srcs) {
            HCircleView hCircleView = new HCircleView(context);
            int dp = ViewUtils.numberToPx((Number) this.imageSize);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp, dp);
            // Keeps each view hidden while it is parked in the layout, until animateStack fades it
            // in.
            hCircleView.setAlpha(0.0f);
            hCircleView.setLayoutParams(layoutParams);
            hCircleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            hCircleView.setBorderColor(ContextCompat.getColor(context, R.color.CM_WT));
            hCircleView.setBorderWidth(DensityUtil.toPixels(1.0f));
            ImageLoader.with((View) hCircleView).load(TextStyleUtils.replaceTokens(src)).placeholder(R.drawable.imp_home_rank_logo_icon).error(R.drawable.imp_home_rank_logo_icon).into((ImageView) hCircleView);
            list.add(hCircleView);
        }
    }

    /**
     * Chooses the animation from the size n of the list passed in. Sizes 1 to 3 place the newest
     * view at once, and any larger size runs the slide. With maxItems 3, the slot k steps from the
     * end sits at translationX −k × scaleFactor. Both callers append before calling, so the list
     * is never empty here.
     */
    private final void animateStack(ViewGroup stackLayout, LinkedList<HCircleView> viewCaches, float scaleFactor,
                    int maxItems) {
        if (PatchProxy.proxy(new Object[]{stackLayout, viewCaches, new Float(scaleFactor), new Integer(maxItems)},
                        this, changeQuickRedirect, false, 30228,
                        new Class[]{ViewGroup.class, LinkedList.class, Float.TYPE, Integer.TYPE}, Void.TYPE)
                        .isSupported) {
            return;
        }
        // Animators from earlier calls are dropped from the list whether or not they have
        // finished.
        this.animators.clear();
        // The size is captured in an IntRef that the end listener reads later, after the list may
        // have grown.
        final Ref.IntRef intRef = new Ref.IntRef();
        intRef.element = viewCaches.size();
        int n = intRef.element;
        switch (n) {
            case 1: {
                // With maxItems 3, view 0 jumps to −2 steps and reaches full alpha with zero
                // duration, which means immediately.
                PropertyValuesHolder xA = PropertyValuesHolder.ofFloat("translationX", 0.0f,
                                -1.0f * scaleFactor * (maxItems - 1));
                PropertyValuesHolder alphaA = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(viewCaches.get(0), xA, alphaA);
                Intrinsics.checkNotNullExpressionValue(objectAnimator, "ofPropertyValuesHolder(viewCaches[0], xA, alphaA)");
                objectAnimator.setDuration(0L);
                objectAnimator.start();
                break;
            }
            case 2: {
                // View 1 is placed at −1 step at once.
                PropertyValuesHolder xA2 = PropertyValuesHolder.ofFloat("translationX", 0.0f,
                                -1.0f * scaleFactor * (maxItems - 2));
                PropertyValuesHolder alphaA2 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(viewCaches.get(1), xA2, alphaA2);
                Intrinsics.checkNotNullExpressionValue(objectAnimator2, "ofPropertyValuesHolder(viewCaches[1], xA, alphaA)");
                objectAnimator2.setDuration(0L);
                objectAnimator2.start();
                break;
            }
            case 3: {
                // View 2 is placed at slot 0, the end edge, at once.
                PropertyValuesHolder xA3 = PropertyValuesHolder.ofFloat("translationX", 0.0f,
                                -1.0f * scaleFactor * (maxItems - 3));
                PropertyValuesHolder alphaA3 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                ObjectAnimator objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(viewCaches.get(2), xA3, alphaA3);
                Intrinsics.checkNotNullExpressionValue(objectAnimator3, "ofPropertyValuesHolder(viewCaches[2], xA, alphaA)");
                objectAnimator3.setDuration(0L);
                objectAnimator3.start();
                break;
            }
            default: {
                PropertyValuesHolder scaleXA = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
                PropertyValuesHolder scaleYA = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
                PropertyValuesHolder alphaOutA = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                // For n = 4 this is index 0, the head of the list; a larger n picks index n − 4.
                ObjectAnimator outAnimator = ObjectAnimator.ofPropertyValuesHolder(viewCaches.get(intRef.element - maxItems - 1),
                                scaleXA, scaleYA, alphaOutA);
                this.currentAnimator = outAnimator;
                if (outAnimator != null) {
                    // Ease-in curve over 560 ms. The listener removes the head from the layout and
                    // from the list when the animation ends, and it also does so after cancel.
                    outAnimator.setInterpolator(
                                    (TimeInterpolator) new com.dradenor.imp.home.dynamic.component.view.CubicBezierInterpolator(0.42f,
                                                    0.0f, 1.0f, 1.0f));
                    outAnimator.setDuration(560L);
                    outAnimator.addListener((android.animation.Animator.AnimatorListener) new AnimationEndListener(intRef,
                                    maxItems, viewCaches, stackLayout));
                    outAnimator.start();
                }
                int lastIndex = CollectionsKt.getLastIndex(viewCaches);
                // After 320 ms, moves each view strictly between the head and the tail one step
                // left. For n = 4, view 1 goes from −1 to −2 steps and view 2 goes from 0 to −1
                // step.
                for (int index = 1; index < lastIndex; index++) {
                    int offset = maxItems - index;
                    PropertyValuesHolder xA4 = PropertyValuesHolder.ofFloat("translationX", (offset - 1) * -1.0f * scaleFactor,
                                    offset * -1.0f * scaleFactor);
                    ObjectAnimator officialAnimator = ObjectAnimator.ofPropertyValuesHolder(viewCaches.get(index), xA4);
                    Intrinsics.checkNotNullExpressionValue(officialAnimator, "ofPropertyValuesHolder(viewCaches[v], xA)");
                    officialAnimator.setInterpolator((TimeInterpolator) new com.dradenor.imp.home.dynamic.component.view.CubicBezierInterpolator(0.0f, 0.0f, 0.58f, 1.0f));
                    officialAnimator.setDuration(400L);
                    officialAnimator.setStartDelay(320L);
                    officialAnimator.start();
                    this.animators.add(officialAnimator);
                }
                // The tail grows from scale 0 while sliding from −2 steps to slot 0 over 400 ms.
                // It starts fading in at 680 ms for 560 ms, just before the shifts end at 320 +
                // 400 = 720 ms, so the whole set lasts 1240 ms.
                PropertyValuesHolder blwA = PropertyValuesHolder.ofFloat("translationX", -2.0f * scaleFactor, 0.0f);
                PropertyValuesHolder scaleXA2 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
                PropertyValuesHolder scaleYA2 = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
                ObjectAnimator loopAnimator = ObjectAnimator.ofPropertyValuesHolder(viewCaches.get(CollectionsKt.getLastIndex(viewCaches)), blwA, scaleXA2, scaleYA2);
                Intrinsics.checkNotNullExpressionValue(loopAnimator, "ofPropertyValuesHolder(\n\u2026scaleY2\n                )");
                loopAnimator.setInterpolator((TimeInterpolator) new com.dradenor.imp.home.dynamic.component.view.CubicBezierInterpolator(0.0f, 0.0f, 0.58f, 1.0f));
                loopAnimator.setDuration(400L);
                PropertyValuesHolder alphaA4 = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
                ObjectAnimator loopAlphaAnimator = ObjectAnimator.ofPropertyValuesHolder(viewCaches.get(CollectionsKt.getLastIndex(viewCaches)), alphaA4);
                Intrinsics.checkNotNullExpressionValue(loopAlphaAnimator, "ofPropertyValuesHolder(\n\u2026 alphaA\n                )");
                loopAlphaAnimator.setInterpolator((TimeInterpolator) new com.dradenor.imp.home.dynamic.component.view.CubicBezierInterpolator(0.0f, 0.0f, 0.58f, 1.0f));
                loopAlphaAnimator.setDuration(560L);
                loopAlphaAnimator.setStartDelay(680L);
                AnimatorSet animatorSet = new AnimatorSet();
                this.pairAnimator = animatorSet;
                animatorSet.play((android.animation.Animator) loopAnimator).with((android.animation.Animator) loopAlphaAnimator);
                animatorSet.start();
                break;
            }
        }
    }

    /**
     * Only the most recent shrink, shift and grow animators are reachable here, because each
     * animateStack call overwrites these references.
     */
    private final void cancelAnimations() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30229, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ObjectAnimator objectAnimator = this.currentAnimator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        for (ObjectAnimator it : this.animators) {
            it.cancel();
        }
        AnimatorSet animatorSet = this.pairAnimator;
        if (animatorSet == null) {
            return;
        }
        animatorSet.cancel();
    }

    /**
     * Posts without clearing pending runs, and each posted run keeps re-posting itself.
     */
    public final void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30230, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Runnable runnable = this.cycleRunnable;
        if (runnable != null) {
            this.handler.post(runnable);
        }
    }

    /**
     * Ends the cycle by clearing every pending handler message; animations that have already
     * started still finish.
     */
    public final void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30231, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Removes the head view from both the layout and the visible list once the shrink-out ends. It
     * reads the size captured when the animation started, not the current size.
     */
    public static final class AnimationEndListener extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        final Ref.IntRef sizeRef;
        final int limit;
        final LinkedList<HCircleView> views;
        final ViewGroup parent;

        AnimationEndListener(Ref.IntRef sizeRef, int limit, LinkedList<HCircleView> views, ViewGroup parent) {
            super();
            this.sizeRef = sizeRef;
            this.limit = limit;
            this.views = views;
            this.parent = parent;
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animator) {
            Object[] objArr = new Object[1];
            objArr[0] = animator;
            if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 30235, new Class[]{android.animation.Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onAnimationEnd(animator);
            int pos = 0;
            // pos is n − limit − 1, floored at 0. For n = 4 and limit 3 it is 0, so the head is
            // removed whenever the list is non-empty.
            if (sizeRef.element - limit - 1 >= 0) {
                pos = sizeRef.element - limit - 1;
            }
            if (views.size() > pos) {
                parent.removeView((View) views.getFirst());
                views.removeFirst();
            }
        }
    }

    /**
     * Shared by the PatchProxy.proxy calls in the outer class's own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
