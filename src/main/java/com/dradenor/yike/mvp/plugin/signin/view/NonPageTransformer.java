/*
 * Default page transformer shared through a single instance. It ignores the scroll offset and sets
 * every page's horizontal scale to 0.999.
 */
package com.dradenor.yike.mvp.plugin.signin.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NonPageTransformer implements ViewPager.PageTransformer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as BasePageTransformer's default delegate. The class holds no state, so one instance is
     * shared by every user.
     */
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View view, float f) {
        if (PatchProxy.proxy(new Object[]{view, new Float(f)}, this, changeQuickRedirect, false, 47966, new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        view.setScaleX(0.999f);
    }
}
