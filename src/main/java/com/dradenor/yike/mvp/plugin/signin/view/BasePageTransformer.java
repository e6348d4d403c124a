/*
 * Base ViewPager page transformer that runs in two steps: it first calls a delegate transformer
 * held in pageTransformer, then the subclass's transformView, with the same page and offset. If
 * the PatchProxy call reports the method as supported, both steps are skipped.
 */
package com.dradenor.yike.mvp.plugin.signin.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The default delegate is the shared NonPageTransformer. Setting this to null skips the
     * delegate step, and only transformView runs.
     */
    protected ViewPager.PageTransformer pageTransformer = NonPageTransformer.INSTANCE;

    public abstract void transformView(View view, float f);

    @Override
    public void transformPage(View view, float f) {
        if (PatchProxy.proxy(new Object[]{view, new Float(f)}, this, changeQuickRedirect, false, 47957, new Class[]{View.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The field is read once into a local, so the null check and the call both use the same
        // reference.
        ViewPager.PageTransformer pageTransformer = this.pageTransformer;
        if (pageTransformer != null) {
            pageTransformer.transformPage(view, f);
        }
        transformView(view, f);
    }
}
