/*
 * A seek bar that stops the user dragging past an unlock point while moving rightward. A gesture
 * detector records the drag direction in isLeftToRight, and onTouchEvent reads it. On touch down,
 * the bar shows a companion SeekBar aligned to a cover view and sets the view model's locked flag.
 * Moves beyond the point are consumed. On release beyond it, the companion hides after a second,
 * playing is set true and the event is swallowed. setThumb must be called before any touch:
 * otherwise the null cover view throws, the catch prints it, and only the superclass handles the
 * event.
 */
package com.dradenor.course_ai.player.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.player.viewmodel.AiPlayerViewModel;

public class AiSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {
	public AiSeekBar(Context context) {
		this(context, null);
	}

	public AiSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AiSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context);
	}

	public static Logger L = new Logger("AiSeekBar", true);
	private GestureDetector mGestureDetector;
	/**
	 * A value of -1 means no limit, because every check requires progressClock > -1.
	 */
	private int progressClock = -1;
	private boolean isLeftToRight = false;
	/**
	 * The minimum horizontal travel, in pixels, before a scroll's direction is judged.
	 */
	protected static final float FLIP_DISTANCE = 30;
	private SeekBar mSeekbar;
	private View mCoverView;
	private boolean isPreventing = false;

	private void init(Context context) {
		if (mGestureDetector == null) {
			SeekGestureListener myGestureListener = new SeekGestureListener();
			mGestureDetector = new GestureDetector(context, myGestureListener);
		}
	}

	public void setClockProgress(int progress) {
		L.i("", "AiSeekBar  setClockProgress  " + progress);
		progressClock = progress;
	}

	/**
	 * For example, progressClock 1500 gives 1.5, and the unset value -1 gives -0.001.
	 */
	public float getClockProgressFloat() {
		return 1f * progressClock / 1000f;
	}

	public boolean isSeekPreventing() {
		return isPreventing;
	}

	public void setThumb(SeekBar seek, View coverView) {
		this.mSeekbar = seek;
		this.mCoverView = coverView;
	}

	public class SeekGestureListener extends GestureDetector.SimpleOnGestureListener {
		SeekGestureListener() {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// This is reset on each scroll, so a drag shorter than FLIP_DISTANCE counts as
			// rightward.
			isLeftToRight = true;
			//  横向滑动 才做处理
			if ((e1.getX() - e2.getX() > FLIP_DISTANCE || e2.getX() - e1.getX() > FLIP_DISTANCE)) {
				// A negative start-minus-end means the finger moved right. For example, 100 to 200
				// gives -100, which is true.
				isLeftToRight = e1.getX() - e2.getX() < 0;
				L.i("", "从左向右..." + isLeftToRight);
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			// The detector runs first so isLeftToRight is current before the action is examined.
			mGestureDetector.onTouchEvent(ev);
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isLeftToRight = true;
					isPreventing = false;
					if (mCoverView.getVisibility() == View.VISIBLE) {
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSeekbar.getLayoutParams();
						// This places the companion bar 14 dp left of the cover view's left edge.
						layoutParams.leftMargin = mCoverView.getLeft() - DensityUtil.dp2px(14.0F);
						mSeekbar.setLayoutParams(layoutParams);
						mSeekbar.setVisibility(View.VISIBLE);
					}
					AiPlayerViewModel.Companion.getViewModel((FragmentActivity) LiveContext.getCurrentActivity()).getLocked().setValue(true);
					break;
				case MotionEvent.ACTION_MOVE:
					// 能拦截的暂时只能拦截进度条 向右拖动的时候 解锁节点不能拖动
					if (progressClock > -1 && getProgress() > progressClock && isLeftToRight) {
						L.i("", " 滑动拦截------------");
						isPreventing = true;
						// Returning here skips super.onTouchEvent, so this move does not change
						// the bar's progress.
						return true;
					} else {
						isPreventing = false;
					}
					break;
				case MotionEvent.ACTION_UP:
					isPreventing = false;
					// Unlike the move case, direction is not checked here.
					if (progressClock > -1 && getProgress() > progressClock) {
						L.i("", "ACTION_UP seek bar 滑动拦截");
						if (mSeekbar != null && mSeekbar.getVisibility() == View.VISIBLE) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									mSeekbar.setVisibility(View.GONE);
								}
							}, 1000);
						}
						// The release is swallowed before super, and playback is flagged to
						// resume.
						AiPlayerViewModel.Companion.getViewModel((FragmentActivity) LiveContext.getCurrentActivity()).getPlaying().setValue(true);
						return true;
					} else {
						if (mSeekbar != null) {
							// Within the limit, the companion is hidden at once rather than after
							// the delay.
							mSeekbar.setVisibility(View.GONE);
						}
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Down events, allowed moves and releases within the limit reach the normal seek bar
		// handling.
		return super.onTouchEvent(ev);
	}
}
