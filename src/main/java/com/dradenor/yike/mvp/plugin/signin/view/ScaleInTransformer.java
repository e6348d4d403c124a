/*
 * Shrinks off-center ViewPager pages toward minScale (0.8) and scales the centered page to full
 * size, while moving the horizontal pivot so pages shrink toward the center. The vertical pivot
 * always stays at mid-height. The base class's delegate runs first, so the horizontal scale set
 * here replaces the delegate's.
 */
package com.dradenor.yike.mvp.plugin.signin.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScaleInTransformer extends BasePageTransformer {

    public static ChangeQuickRedirect changeQuickRedirect;

    private float minScale = 0.8f;

    @Override
    public void transformView(View view, float position) {
        if (PatchProxy.proxy(new Object[]{view, new Float(position)}, this, changeQuickRedirect, false, 47967, new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int width = view.getWidth();
        // Centered pivots are set by default, with integer division of the pixel size. The
        // branches below override pivotX.
        view.setPivotY((float) (view.getHeight() / 2));
        view.setPivotX((float) (width / 2));
        // Pages fully to the left stay at minimum scale, pivoted on their right edge.
        if (position < -1.0f) {
            view.setScaleX(this.minScale);
            view.setScaleY(this.minScale);
            view.setPivotX((float) width);
        } else if (position <= 1.0f) {
            if (position < 0.0f) {
                // Trace at position -0.5: scale = 0.5 × 0.2 + 0.8 = 0.9, and pivotX = (0.25 + 0.5)
                // × width = 0.75 × width.
                float f = ((position + 1.0f) * (1.0f - this.minScale)) + this.minScale;
                view.setScaleX(f);
                view.setScaleY(f);
                view.setPivotX((float) (((-position) * 0.5f + 0.5f) * ((float) width)));
                return;
            }
            // Trace at position 0.5: scale = 0.9 and pivotX = 0.25 × width; at position 0: scale =
            // 1 and pivotX = 0.5 × width.
            float f2 = ((1.0f - position) * (1.0f - this.minScale)) + this.minScale;
            view.setScaleX(f2);
            view.setScaleY(f2);
            view.setPivotX(((1.0f - position) * 0.5f) * ((float) width));
        } else {
            // Pages fully to the right stay at minimum scale, pivoted on their left edge.
            view.setPivotX(0.0f);
            view.setScaleX(this.minScale);
            view.setScaleY(this.minScale);
        }
    }
}
