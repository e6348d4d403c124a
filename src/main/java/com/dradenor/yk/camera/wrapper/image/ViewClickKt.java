/*
 * Attaches click listeners to a View that drop clicks arriving too soon after the last accepted
 * one. Each setDebouncedClickListener call creates its own last-click holder, captured by the
 * listener lambda, so separate views and repeated installs do not share timing. The overload
 * taking a mask fills in 500 ms when the interval is omitted.
 */
package com.dradenor.yk.camera.wrapper.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewClickKt {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setDebouncedClickListener(View view, long interval, Function0 action, int mask, Object marker) {
        if (!PatchProxy.proxy(new Object[]{view, new Long(interval), action, new Integer(mask), marker}, (Object) null, changeQuickRedirect, true, 53520, new Class[]{View.class, Long.TYPE, Function0.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            // Bit 1 of the mask marks interval as omitted.
            if ((mask & 1) != 0) {
                interval = 500;
            }
            setDebouncedClickListener(view, interval, action);
        }
    }

    public static final void setDebouncedClickListener(View view, long interval, Function0<Unit> action) {
        if (!PatchProxy.proxy(new Object[]{view, new Long(interval), action}, (Object) null, changeQuickRedirect, true, 53519, new Class[]{View.class, Long.TYPE, Function0.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(view, "<this>");
            Intrinsics.checkNotNullParameter(action, "action");
            // Starts at 0, so the first click after install runs for any interval not larger than
            // the current time in milliseconds.
            Ref.LongRef lastClickTime = new Ref.LongRef();
            view.setOnClickListener(clickedView -> onDebouncedClick(lastClickTime, interval, action, clickedView));
        }
    }

    // Runs the action only when at least interval ms passed since the last accepted click
    private static final void onDebouncedClick(Ref.LongRef lastClickTime, long interval, Function0 action, View view) {
        if (!PatchProxy.proxy(new Object[]{lastClickTime, new Long(interval), action, view}, (Object) null, changeQuickRedirect, true, 53521, new Class[]{Ref.LongRef.class, Long.TYPE, Function0.class, View.class}, Void.TYPE).isSupported) {
            Intrinsics.checkNotNullParameter(lastClickTime, "$lastClickTime");
            Intrinsics.checkNotNullParameter(action, "$action");
            long currentTimeMillis = System.currentTimeMillis();
            // Example with interval 500: clicks at t, t+300 and t+600 run, are dropped, and run,
            // since only accepted clicks move lastClickTime. Wall-clock time is used, so a clock
            // set back makes the difference negative and drops clicks until it catches up.
            if (currentTimeMillis - lastClickTime.element >= interval) {
                lastClickTime.element = currentTimeMillis;
                action.invoke();
            }
        }
    }
}
