/*
 * Wraps another click listener and forwards a click only when more than 1000 ms have passed since
 * the last forwarded click, so rapid repeat taps reach the wrapped listener once. The last
 * accepted time is per instance, so views sharing one wrapper are throttled together.
 */
package com.dradenor.imp.util;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * <p>
 * 防抖点击监听器
 * </p>
 *
 */
public class DebouncedClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Companion Companion = new Companion(null);
    /**
     * Zero until the first accepted click, so the first click is never dropped.
     */
    private long lastClickTime;

    private final View.OnClickListener listener;

    public DebouncedClickListener(View.OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 30847, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(view, "v");
        long currentTimeMillis = System.currentTimeMillis();
        // Exactly 1000 ms apart still counts as too soon. Dropped taps do not reset the timer:
        // taps at 0, 600 and 1200 ms forward the first and the third.
        if (currentTimeMillis - this.lastClickTime <= 1000) {
            return;
        }
        this.lastClickTime = currentTimeMillis;
        View.OnClickListener onClickListener = this.listener;
        // A null wrapped listener still records the click time, so clicks are throttled but
        // nothing is forwarded.
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
