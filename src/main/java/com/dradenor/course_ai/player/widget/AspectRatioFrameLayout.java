/*
 * Sizes a player view to a video aspect ratio according to a resize mode, and reports the outcome
 * to an optional listener. setAspectRatio and setResizeMode store a value and request a new layout
 * only when it changes. onMeasure then compares the video ratio with the measured ratio. When they
 * differ by more than 1%, it adjusts one side and measures again with exact sizes. Each measure
 * pass hands its result to a dispatcher that posts one callback to the view's queue. The listener
 * therefore runs after layout, and several passes in a row collapse into one call carrying the
 * latest values.
 */
package com.dradenor.course_ai.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.player.render.UnionPlayerView;

public class AspectRatioFrameLayout extends UnionPlayerView {
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01F;
    /**
     * Mode 3 matches no branch in onMeasure, so neither side is changed and the measured size is
     * kept.
     */
    public static final int RESIZE_MODE_FILL = 3;
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_ZOOM = 4;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final AspectRatioUpdateDispatcher aspectRatioUpdateDispatcher;
    private AspectRatioListener aspectRatioListener;
    private int resizeMode;
    /**
     * Zero (the default) or a negative value turns off all resizing and listener dispatch.
     */
    private float videoAspectRatio;

    public interface AspectRatioListener {
        /**
         * Receives the video ratio, the view ratio measured before any adjustment, and whether
         * they differed by more than 1%.
         */
        void onAspectRatioChanged(float targetAspectRatio, float naturalAspectRatio, boolean aspectRatioMismatch);
    }

    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Starts in fit mode.
        this.resizeMode = 0;
        this.aspectRatioUpdateDispatcher = new AspectRatioUpdateDispatcher();
    }

    public void setAspectRatio(float videoAspectRatio) {
        if (PatchProxy.proxy(new Object[]{new Float(videoAspectRatio)}, this, changeQuickRedirect, false, 28886, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Setting the current value again skips the relayout.
        if (this.videoAspectRatio != videoAspectRatio) {
            this.videoAspectRatio = videoAspectRatio;
            requestLayout();
        }
    }

    public void setAspectRatioListener(AspectRatioListener aspectRatioListener) {
        this.aspectRatioListener = aspectRatioListener;
    }

    public int getResizeMode() {
        return this.resizeMode;
    }

    public void setResizeMode(int resizeMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(resizeMode)}, this, changeQuickRedirect, false, 28887, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 28888, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.videoAspectRatio <= 0.0f) {
            return;
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The division is in floats, so a zero height gives Infinity (or NaN when both sides are
        // zero) instead of an exception.
        float viewAspectRatio = (float) measuredWidth / measuredHeight;
        // Example: a 16/9 video (about 1.778) in a 1080x1080 view gives a view ratio of 1.0 and a
        // deformation of about 0.778, which is above zero, so the video is relatively wider than
        // the view.
        float aspectDeformation = this.videoAspectRatio / viewAspectRatio - 1.0f;
        // Small mismatches are left as they are.
        if (Math.abs(aspectDeformation) <= 0.01f) {
            // Within tolerance, the first measurement stands and the listener is told there was no
            // mismatch.
            this.aspectRatioUpdateDispatcher.dispatch(this.videoAspectRatio, viewAspectRatio, false);
            return;
        }
        int mode = this.resizeMode;
        // Fit mode shrinks whichever side is too long so the whole video fits. In the example
        // above, the height becomes 1080 / 1.778, truncated to 607.
        if (mode == 0) {
            if (aspectDeformation > 0.0f) {
                measuredHeight = (int) (measuredWidth / this.videoAspectRatio);
            } else {
                measuredWidth = (int) (measuredHeight * this.videoAspectRatio);
            }
        } else if (mode == 1) {
            measuredHeight = (int) (measuredWidth / this.videoAspectRatio);
        } else if (mode == 2) {
            measuredWidth = (int) (measuredHeight * this.videoAspectRatio);
        } else if (mode == 4) {
            // Zoom mode grows the other side instead, so the video covers the area and may extend
            // past the measured bounds. In the example above, the width becomes 1920.
            if (aspectDeformation > 0.0f) {
                measuredWidth = (int) (measuredHeight * this.videoAspectRatio);
            } else {
                measuredHeight = (int) (measuredWidth / this.videoAspectRatio);
            }
        }
        this.aspectRatioUpdateDispatcher.dispatch(this.videoAspectRatio, viewAspectRatio, true);
        // 1073741824 is MeasureSpec.EXACTLY, so the second pass forces this view and its children
        // to the adjusted size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(measuredHeight, 1073741824));
    }

    public final class AspectRatioUpdateDispatcher implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private float aspectRatio;
        private boolean force;
        private boolean pending;
        private float viewAspectRatio;

        private AspectRatioUpdateDispatcher() {
        }

        /**
         * Each call overwrites the stored values, and pending ensures that only one run is posted
         * until it executes. Several measure passes therefore deliver just the latest values once.
         */
        public void dispatch(float aspectRatio, float viewAspectRatio, boolean force) {
            if (PatchProxy.proxy(new Object[]{new Float(aspectRatio), new Float(viewAspectRatio), new Byte(force ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 28889, new Class[]{Float.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            this.aspectRatio = aspectRatio;
            this.viewAspectRatio = viewAspectRatio;
            this.force = force;
            if (!this.pending) {
                this.pending = true;
                AspectRatioFrameLayout.this.post(this);
            }
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28890, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Cleared before the listener runs, so a dispatch triggered during the callback posts
            // a fresh run.
            this.pending = false;
            // With no listener, the stored values are simply dropped.
            if (AspectRatioFrameLayout.this.aspectRatioListener == null) {
                return;
            }
            AspectRatioFrameLayout.this.aspectRatioListener.onAspectRatioChanged(this.aspectRatio, this.viewAspectRatio, this.force);
        }
    }
}
