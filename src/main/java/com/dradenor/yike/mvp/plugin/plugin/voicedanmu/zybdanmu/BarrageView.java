/*
 * Flies each view passed to addBarrageItem from the right edge to just past the left one, on a
 * line picked round-robin from how many item heights fit. Running animators and finished views are
 * kept in two lists, and a view whose flight ended goes to the cache for getCacheView to hand
 * back. The adapter is linked in setAdapter and released in destroy, which also stops all flights.
 */
package com.dradenor.yike.mvp.plugin.plugin.voicedanmu.zybdanmu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Container of flying comments: each item view enters at the right edge on the next free line and
 * crosses to the left at the set speed (px per second, varied at random by up to the set
 * spread); when it has left, its view is kept for the next item.
 */
public class BarrageView extends FrameLayout implements BarrageView2 {

    /** How the comments fly. */
    public static class Options {
        /** 1: lines from the top, otherwise from the bottom. */
        int gravity = 1;
        long interval = 500;
        int speed = 300;
        int speedSpread = 0;
        int mode = 1;
        boolean clickable;

        public Options setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Options setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Options setSpeed(int speed, int spread) {
            // Speed stays at least 1, so the duration division never divides by zero; a negative
            // spread becomes 0.
            this.speed = Math.max(1, speed);
            this.speedSpread = Math.max(0, spread);
            return this;
        }

        public Options setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Options setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }
    }

    private final Random random = new Random();
    private final List<View> cache = new ArrayList<>();
    private final List<Animator> running = new ArrayList<>();
    private Options options = new Options();
    private BarrageAdapter<?> adapter;
    private int nextLine;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(Options options) {
        if (options != null) {
            this.options = options;
        }
    }

    public void setAdapter(BarrageAdapter<?> adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setBarrageView(this);
        }
    }

    @Override
    public long getInterval() {
        return options.interval;
    }

    @Override
    public View getCacheView() {
        // Takes from the end, so the most recently finished view is reused first; null tells the
        // caller to build a new view.
        return cache.isEmpty() ? null : cache.remove(cache.size() - 1);
    }

    @Override
    public void addBarrageItem(final View view) {
        if (view == null) {
            return;
        }
        // A reused view may still sit in another parent, and addView throws for a child that
        // already has one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setClickable(options.clickable);
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int itemHeight = Math.max(1, view.getMeasuredHeight());
        // Example: a 300 px tall container with 60 px items gives 5 lines, taken as 0,1,2,3,4,0
        // and so on. A container not yet laid out (height 0) still gives one line.
        int lines = Math.max(1, getHeight() / itemHeight);
        int line = nextLine++ % lines;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = options.gravity == 1 ? line * itemHeight : Math.max(0, getHeight() - (line + 1) * itemHeight);
        addView(view, params);

        int width = getWidth();
        int itemWidth = view.getMeasuredWidth();
        int speed = options.speed + (options.speedSpread > 0 ? random.nextInt(options.speedSpread + 1) : 0);
        // Example: 1000 px width plus a 200 px item at speed 300 gives 1200 * 1000 / 300 = 4000
        // ms.
        long duration = (width + itemWidth) * 1000L / speed;
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", width, -itemWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(Math.max(1, duration));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on a normal end and after cancel alike: the view leaves the container, its
                // offset is reset, and it goes back to the cache.
                running.remove(animator);
                removeView(view);
                view.setTranslationX(0);
                cache.add(view);
            }
        });
        running.add(animator);
        animator.start();
    }

    /** Stops every comment and the adapter; the view shows nothing afterwards. */
    public void destroy() {
        // Iterates over a copy because each cancel runs the end listener, which removes the
        // animator from running.
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        removeAllViews();
        cache.clear();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }
}
