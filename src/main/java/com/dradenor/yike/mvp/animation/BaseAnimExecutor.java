/*
 * Base for animators that act on one container view: it keeps the container, its width and height,
 * and a duration for subclasses to read. It can also switch the visibility of each SurfaceView
 * that ViewFinder.traverse passes to a matcher under a given root. The size is read in the
 * constructor when it is already known, or else from a task posted to the container that runs
 * after layout.
 */
package com.dradenor.yike.mvp.animation;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.widget.ViewFinder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 动画基类
 */
public class BaseAnimExecutor {
    /**
     * Held for the patch library; when a patch is installed, each guarded method returns early
     * with the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ViewGroup container;
    protected int height;
    protected int width;
    /**
     * Read by subclasses; stays 300 until setDuration replaces it.
     */
    protected int duration = 300;

    public static class VisibilityHelper {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Hands the root and the matcher to ViewFinder.traverse; any visibility change comes from
         * the matcher's side effect.
         */
        static void applyVisibility(View rootView, ViewFinder.ViewMatcher viewMatcher) {
            if (PatchProxy.proxy(new Object[]{rootView, viewMatcher}, null, changeQuickRedirect, true, 37837, new Class[]{View.class, ViewFinder.ViewMatcher.class}, Void.TYPE).isSupported) {
                return;
            }
            ViewFinder.traverse(rootView, viewMatcher);
        }
    }

    public BaseAnimExecutor(final ViewGroup viewGroup) {
        this.container = viewGroup;
        if (viewGroup == null) {
            return;
        }
        // Layout params may hold the negative MATCH_PARENT or WRAP_CONTENT constants, so max then
        // takes the measured size. For example, measured 0 with params -1 gives 0, which leads to
        // the posted read below.
        int max = Math.max(viewGroup.getMeasuredWidth(), viewGroup.getLayoutParams().width);
        int max2 = Math.max(viewGroup.getMeasuredHeight(), viewGroup.getLayoutParams().height);
        if (max <= 0 || max2 <= 0) {
            // not measured yet: read the size once layout has run
            viewGroup.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37835, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Runs later on the view's thread, so until then width and height stay 0. A
                    // subclass that reads them right after construction sees 0.
                    BaseAnimExecutor.this.width = viewGroup.getWidth();
                    BaseAnimExecutor.this.height = viewGroup.getHeight();
                }
            });
            return;
        }
        // Both sizes are positive, so they are stored at once and nothing is posted.
        this.width = max;
        this.height = max2;
    }

    /**
     * z true gives VISIBLE and false gives GONE, which, unlike INVISIBLE, also takes the surface
     * out of layout.
     */
    public void setSurfaceVisible(View view, final boolean z) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37834, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        VisibilityHelper.applyVisibility(view, new ViewFinder.ViewMatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean instanceOf(View view2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view2}, this, changeQuickRedirect, false, 37836, new Class[]{View.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Each SurfaceView found gets VISIBLE or GONE. The matcher always answers
                // false and acts only through this side effect.
                if (view2 instanceof SurfaceView) {
                    view2.setVisibility(z ? View.VISIBLE : View.GONE);
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * The generic return lets a subclass chain this call without a cast. The cast is unchecked, so
     * a T that does not fit the real class fails with ClassCastException at the caller.
     */
    public <T extends BaseAnimExecutor> T setDuration(int i) {
        this.duration = i;
        return (T) this;
    }
}
