/*
 * Offers stateless translationY animations through one INSTANCE. Each method animates the given
 * view's translationY from start to end and starts the animator at once. It then returns the
 * animator so callers can cancel it or attach listeners. The methods differ only in duration and
 * repetition, and each rejects a null view.
 */
package com.dradenor.yike.mvp.offline.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineAnimations {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final OfflineAnimations INSTANCE = new OfflineAnimations();

    private OfflineAnimations() {
    }

    /**
     * translationY 从 start 到 end，时长 300ms
     */
    public final ObjectAnimator animateLayout(final LinearLayout linearLayout, final float start, final float end) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{linearLayout, new Float(start), new Float(end)}, this, changeQuickRedirect, false, 42027, new Class[]{LinearLayout.class, Float.TYPE, Float.TYPE}, ObjectAnimator.class);
        if (result.isSupported) {
            return (ObjectAnimator) result.result;
        }
        Intrinsics.checkNotNullParameter(linearLayout, "view");
        // The property is named by string, so ObjectAnimator reaches setTranslationY on the view.
        // Values are pixel offsets from the view's layout position.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(linearLayout, "translationY", new float[]{start, end});
        ofFloat.setDuration(300L);
        ofFloat.start();
        // Confirms the animator is non-null before returning it to the caller.
        Intrinsics.checkNotNullExpressionValue(ofFloat, "objAnimator");
        return ofFloat;
    }

    /**
     * translationY 从 start 到 end，时长 100ms
     */
    public final ObjectAnimator animateLayoutFast(final LinearLayout linearLayout, final float start, final float end) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{linearLayout, new Float(start), new Float(end)}, this, changeQuickRedirect, false, 42028, new Class[]{LinearLayout.class, Float.TYPE, Float.TYPE}, ObjectAnimator.class);
        if (result.isSupported) {
            return (ObjectAnimator) result.result;
        }
        Intrinsics.checkNotNullParameter(linearLayout, "view");
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(linearLayout, "translationY", new float[]{start, end});
        // Only the duration differs from animateLayout: 100 ms instead of 300 ms.
        ofFloat.setDuration(100L);
        ofFloat.start();
        Intrinsics.checkNotNullExpressionValue(ofFloat, "objAnimator");
        return ofFloat;
    }

    /**
     * translationY 无限循环动画
     */
    public final ObjectAnimator animateViewLoop(final View view, final float start, final float end) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Float(start), new Float(end)}, this, changeQuickRedirect, false, 42029, new Class[]{View.class, Float.TYPE, Float.TYPE}, ObjectAnimator.class);
        if (result.isSupported) {
            return (ObjectAnimator) result.result;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationY", new float[]{start, end});
        ofFloat.setDuration(1000L);
        // -1 is ValueAnimator.INFINITE, so the view travels from start to end every second until
        // the returned animator is cancelled. Under the default restart mode, each cycle jumps
        // back to start.
        ofFloat.setRepeatCount(-1);
        ofFloat.start();
        Intrinsics.checkNotNullExpressionValue(ofFloat, "objAnimator");
        return ofFloat;
    }

    /**
     * 重置View
     */
    public final ObjectAnimator resetView(final View view, final float start) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Float(start)}, this, changeQuickRedirect, false, 42030, new Class[]{View.class, Float.TYPE}, ObjectAnimator.class);
        if (result.isSupported) {
            return (ObjectAnimator) result.result;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        // Moves from start back to 0 in 1 ms, returning the view to its layout position almost at
        // once. This call does not cancel a looping animator on the same view.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, "translationY", new float[]{start, 0.0F});
        ofFloat.setDuration(1L);
        // Plays once with no repeat.
        ofFloat.setRepeatCount(0);
        ofFloat.start();
        Intrinsics.checkNotNullExpressionValue(ofFloat, "objAnimator");
        return ofFloat;
    }
}
