/*
 * Builds solid-color GradientDrawables with one radius on all four corners, through a single
 * shared INSTANCE.
 */
package com.dradenor.yike.mvp.util;

import android.graphics.drawable.GradientDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class CornerDrawableFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final CornerDrawableFactory INSTANCE = new CornerDrawableFactory();

    private CornerDrawableFactory() {}

    /**
     * Returns a new drawable on each call; color is a packed ARGB int and cornerRadius is in
     * pixels.
     */
    public final GradientDrawable createRoundedDrawable(float cornerRadius, int color) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Float.valueOf(cornerRadius), Integer.valueOf(color)},
                this, changeQuickRedirect, false, 50524, new Class[]{float.class, int.class}, GradientDrawable.class);
        if (result.isSupported) {
            return (GradientDrawable) result.result;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }
}
