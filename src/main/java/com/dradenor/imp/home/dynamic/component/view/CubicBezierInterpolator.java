/*
 * Maps animation progress through a cubic Bézier curve that runs from (0,0) to (1,1), with its two
 * inner control points given to the constructor. getInterpolation samples the curve parameter in
 * 4096 even steps and finds the first sample whose x reaches the input. It returns y at that same
 * parameter, using the static bezier helper for both coordinates.
 */
package com.dradenor.imp.home.dynamic.component.view;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CubicBezierInterpolator implements Interpolator {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final PointF controlPoint1;
    private final PointF controlPoint2;
    /**
     * Sample index of the previous match, so a rising input resumes the scan there; it is reset to
     * 0 once the output reaches 1.
     */
    private int cachedIndex = 0;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        PointF firstPoint = new PointF();
        this.controlPoint1 = firstPoint;
        PointF secondPoint = new PointF();
        this.controlPoint2 = secondPoint;
        firstPoint.x = x1;
        firstPoint.y = y1;
        secondPoint.x = x2;
        secondPoint.y = y2;
    }

    @Override
    public float getInterpolation(float input) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 30259, new Class[]{Float.TYPE}, Float.TYPE);
        if (proxy.isSupported) {
            return ((Float) proxy.result).floatValue();
        }
        float step = input;
        // Start at cachedIndex while input does not decrease; if an earlier sample already reaches
        // the input, search again from 0.
        int i = this.cachedIndex;
        if (i > 0 && bezier((double) (((float) (i - 1)) / 4096.0f), 0.0d, (double) this.controlPoint1.x, (double) this.controlPoint2.x, 1.0d) >= ((double) input)) {
            i = 0;
        }
        // search the curve parameter whose x reaches the input, starting from the last hit
        while (true) {
            // If no sample reaches the input, step keeps its last value of 4095 and y is taken at
            // t = 4095/4096.
            if (i >= 4096) {
                break;
            }
            step = ((float) i) * 1.0f;
            if (bezier((double) (step / 4096.0f), 0.0d, (double) this.controlPoint1.x, (double) this.controlPoint2.x, 1.0d) >= ((double) input)) {
                this.cachedIndex = i;
                break;
            }
            i++;
        }
        double bezier = bezier((double) (step / 4096.0f), 0.0d, (double) this.controlPoint1.y, (double) this.controlPoint2.y, 1.0d);
        // Outputs above 0.999 snap to exactly 1 so the animation ends on its target, and clearing
        // the cache makes the next run scan from sample 0.
        if (bezier > 0.999d) {
            bezier = 1.0d;
            this.cachedIndex = 0;
        }
        return (float) bezier;
    }

    /**
     * Cubic Bernstein form (1-t)^3·y0 + 3(1-t)^2·t·y1 + 3t^2(1-t)·y2 + t^3·y3; t = 0.5 with 0,
     * 0.25, 0.25, 1 gives 0.09375 + 0.09375 + 0.125 = 0.3125.
     */
    public static double bezier(double t, double y0, double y1, double y2, double y3) {
        double d = 1.0d - t;
        return (d * d * y0 * d) + (d * 3.0d * t * d * y1) + (3.0d * t * t * d * y2) + (t * t * t * y3);
    }
}
