package com.dradenor.imp.widget.view;

/** The cubic Bézier easing of the home widgets, for the pay views' animations. */
public class CubicBezierInterpolator extends com.dradenor.imp.home.dynamic.component.view.CubicBezierInterpolator {
    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
