/*
 * Animates a ViewGroup's layout width, height, or size plus left margin by interpolating Size
 * pairs with SizeEvaluator and writing each frame into its layout params. Each method stores its
 * animator on the view under animatorTagKey. On the next call it strips that stored animator's
 * listeners, so an older run no longer writes to the view or fires callbacks once a new one
 * starts.
 */
package com.dradenor.yike.mvp.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.ViewGroup;

public class ViewAnimator {
	public static final int animatorTagKey = 2131363338;
	
	public static void animateWidth(final ViewGroup view, final int start, final int end, AnimatorListenerAdapter listenerAdapter,
									ValueAnimator.AnimatorUpdateListener updateListener, boolean right) {
		ValueAnimator animator = (ValueAnimator) view.getTag(animatorTagKey);
		if (animator != null) {
			animator.removeAllUpdateListeners();
			animator.removeAllListeners();
		}
		// Height stays 0 at both ends and is ignored; only the interpolated width is copied into
		// the layout params.
		animator = ValueAnimator.ofObject(new SizeEvaluator(),new Size(start, 0), new Size(end, 0));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				Size size = (Size) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				// The params object is changed in place and requestLayout asks for the new width;
				// the caller's updateListener runs after the width is written.
				layoutParams.width = size.width;
				if (updateListener != null) {
					updateListener.onAnimationUpdate(valueAnimator);
				}
				view.requestLayout();
			}
		});
		if (listenerAdapter != null) {
			animator.addListener(listenerAdapter);
		}
		animator.setDuration(300);
		animator.start();
		view.setTag(animatorTagKey, animator);
	}
	
	public static void animateHeight(final ViewGroup view, final int start, final int end, int time, AnimatorListenerAdapter listenerAdapter) {
		ValueAnimator animator = (ValueAnimator) view.getTag(animatorTagKey);
		if (animator != null) {
			animator.removeAllUpdateListeners();
			animator.removeAllListeners();
		}
		// Width is the unused component here, and the duration comes from time in milliseconds.
		animator = ValueAnimator.ofObject(new SizeEvaluator(),new Size(0, start), new Size(0, end));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				Size size = (Size) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = size.height;
				view.setLayoutParams(layoutParams);
				view.requestLayout();
			}
		});
		if (listenerAdapter != null) {
			animator.addListener(listenerAdapter);
		}
		animator.setDuration(time);
		animator.start();
		view.setTag(animatorTagKey, animator);
	}
	
	public static void animateMargin(final ViewGroup view, int start, final int end,
									 int startH, final int endH, final boolean isLeft) {
		ValueAnimator animator = (ValueAnimator) view.getTag(animatorTagKey);
		if (animator != null) {
			animator.removeAllUpdateListeners();
			animator.removeAllListeners();
		}
		int screenWidth = ScreenUtil.getScreenSize().getWidth();
		// leftLeft1 centres a 513:289 box whose height is the screen height less twice a dimen;
		// e.g. a 2000x1000 screen with that dimen at 50 gives padding 900, box width 900*513/289 =
		// 1597 and margin (2000-1597)/2 = 201.
		int padding = ScreenUtil.getScreenSize().getHeight() - ScreenUtil.getDimenPixels(2131165906) * 2;
		int leftLeft1 = (screenWidth - padding * 513 / 289) / 2;
		int leftLeft2 = ScreenUtil.getDimenPixels(2131165902);
		// The view's layout params must be MarginLayoutParams or this cast throws.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		boolean add = end > start;
		final int startMR = lp.leftMargin;
		// Growing (end > start) heads to leftLeft1; shrinking a left view heads to leftLeft2.
		final int endMR = isLeft && !add ? leftLeft2 : leftLeft1;
		animator = ValueAnimator.ofObject(new SizeEvaluator(),new Size(start, startH), new Size(end, endH));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				Size size = (Size) valueAnimator.getAnimatedValue();
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				lp.width = size.width;
				lp.height = size.height;
				if (isLeft) {
					// getAnimatedFraction is the same interpolated fraction passed to the
					// evaluator, so the margin moves in step with the size.
					lp.leftMargin = (int) (startMR + (endMR - startMR) * valueAnimator.getAnimatedFraction());
				}
				view.setLayoutParams(lp);
				view.requestLayout();
			}
		});
		final boolean finalAdd = add;
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
				// Snaps the margin to the value endMR chose, also for a non-left view whose margin
				// was not animated during the run.
				if (finalAdd) {
					lp.leftMargin = leftLeft1;
				} else {
					lp.leftMargin = leftLeft2;
				}
				if (!isLeft) {
					lp.leftMargin = leftLeft1;
				}
				view.setLayoutParams(lp);
				view.requestLayout();
			}
		});
		animator.setDuration(300);
		animator.start();
		view.setTag(animatorTagKey, animator);
	}
	
	public static class Size {
		public int width;
		public int height;
		
		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}
	
	public static class SizeEvaluator implements TypeEvaluator {
		
		/**
		 * Private, so only ViewAnimator creates instances.
		 */
		private SizeEvaluator() {}
		
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			return interpolate(fraction, (Size) startValue, (Size) endValue);
		}
		
		public Size interpolate(float fraction, Size startValue, Size endValue) {
			// Casting to int truncates toward zero: from 100 to 300 at fraction 0.25 gives 150,
			// and from 300 to 100 at 0.333 gives 233.4, stored as 233.
			int width = (int) (startValue.width + (endValue.width - startValue.width) * fraction);
			int height = (int) (startValue.height + (endValue.height - startValue.height) * fraction);
			return new Size(width, height);
		}
	}
}
