/*
 * Shows an image through a view matrix that pinches scale and one-finger drags translate. Both the
 * scale listener and setZoom keep a running zoom clamped to 1x–4x and apply only the ratio of new
 * to old zoom to the matrix. Panning works only while zoomed past 1x and no pinch is under way.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture that can be zoomed (pinch, 1x to 4x) and panned.
 */
public class TouchImageView extends AppCompatImageView {
    static final float MIN_ZOOM = 1f;
    static final float MAX_ZOOM = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamping comes before the ratio. At zoom 3.5, a pinch factor of 1.5 asks for
                // 5.25, which is clamped to 4, so the matrix scales by 4/3.5 ≈ 1.14.
                float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = target / zoom;
                zoom = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /** Zooms to scale (clamped to 1x..4x) around the view's centre. */
    public void setZoom(float scale) {
        float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
        // The ratio uses the old zoom, so zoom must be updated only after this call.
        matrix.postScale(target / zoom, target / zoom, getWidth() / 2f, getHeight() / 2f);
        zoom = target;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first, so isInProgress below reflects the current
        // gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && zoom > MIN_ZOOM) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // The last point is updated even when no pan happens, so a drag after a pinch does
                // not jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }
}
