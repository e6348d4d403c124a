/*
 * Builds rectangle GradientDrawables with a fill color, a corner radius and an optional stroke,
 * through a shared INSTANCE. The static variant takes the instance and a flags mask, zeroes the
 * stroke width or color whose bit is set, and forwards to the instance method that builds the
 * drawable.
 */
package com.dradenor.yike.mvp.util;

import android.graphics.drawable.GradientDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ShapeDrawableFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final ShapeDrawableFactory INSTANCE = new ShapeDrawableFactory();

    private ShapeDrawableFactory() {}

    // Default-argument variant: bit 4 of flags resets the stroke width, bit 8 the stroke color.
    public static GradientDrawable createDrawable(
            ShapeDrawableFactory self, int color, float cornerRadius,
            int strokeWidth, int strokeColor, int flags, Object mask) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{self, Integer.valueOf(color),
                        Float.valueOf(cornerRadius), Integer.valueOf(strokeWidth), Integer.valueOf(strokeColor),
                        Integer.valueOf(flags), mask}, null, changeQuickRedirect, true, 50445,
                new Class[]{ShapeDrawableFactory.class, int.class, float.class, int.class, int.class, int.class,
                        Object.class}, GradientDrawable.class);
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        // Example: flags 12 zeroes both, giving a zero-width transparent stroke; flags 0 keeps
        // both arguments as passed.
        if ((flags & 4) != 0) {
            strokeWidth = 0;
        }
        if ((flags & 8) != 0) {
            strokeColor = 0;
        }
        // self must be non-null, since the build runs on it.
        return self.createDrawable(color, cornerRadius, strokeWidth, strokeColor);
    }

    /**
     * Returns a new drawable on each call; strokeWidth is in pixels, both colors are packed ARGB
     * ints, and the radius applies to all four corners.
     */
    public final GradientDrawable createDrawable(int bgColor, float cornerRadius, int strokeWidth, int strokeColor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(bgColor), Float.valueOf(cornerRadius),
                        Integer.valueOf(strokeWidth), Integer.valueOf(strokeColor)}, this, changeQuickRedirect, false,
                50444, new Class[]{int.class, float.class, int.class, int.class}, GradientDrawable.class);
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(bgColor);
        drawable.setCornerRadius(cornerRadius);
        // The stroke is set on every call, so a border shows whenever strokeWidth is positive and
        // strokeColor is not transparent.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
