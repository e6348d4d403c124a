/*
 * Wraps an HCountdownView inflated from view_h_count_down_widget and ties its running state to the
 * hosting FragmentActivity's lifecycle. The constructor builds an observer that starts the
 * countdown on resume and stops it on stop, and it registers that observer when the context is a
 * FragmentActivity. Attaching to a window adds the observer again; detaching removes it and stops
 * the timer. setData configures the description, finish time, colors, digit size and weight, then
 * starts the countdown at once.
 */
package com.dradenor.imp.home.dynamic.component;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.dradenor.imp.R;
import com.dradenor.imp.util2.TextStyleUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.imp.home.dynamic.component.view.HCountdownView;
import com.dradenor.imp.models.WItem;

/**
 * 组件: 倒计时
 */
public final class HTimerWidget extends FrameLayout implements com.dradenor.imp.home.dynamic.component.ViewSource {
    /**
     * Passed to PatchProxy.proxy in setData and in both observer callbacks; a supported result
     * skips their bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same instance the anonymous observer captures as hCountdownView, so both paths control
     * one timer.
     */
    private final HCountdownView mTimer;
    /**
     * Both stay null when the context is not a FragmentActivity; then no lifecycle event starts or
     * stops the countdown, and the attach and detach hooks skip registration.
     */
    private Lifecycle mLifecycle;
    private DefaultLifecycleObserver mLifecycleObserver;

    public HTimerWidget(Context context) {
        this(context, null, 0, 6, null);
    }

    public HTimerWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public HTimerWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.view_h_count_down_widget, this);
        View findViewById = findViewById(R.id.count_down_view);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.count_down_view)");
        HCountdownView hCountdownView = (HCountdownView) findViewById;
        this.mTimer = hCountdownView;
        Context context2 = getContext();
        Lifecycle lifecycle = null;
        // A context that wraps an activity without being a FragmentActivity itself yields null
        // here, so such hosts get no observer.
        final FragmentActivity fragmentActivity = context2 instanceof FragmentActivity ? (FragmentActivity) context2 : null;
        if (fragmentActivity != null) {
            lifecycle = fragmentActivity.getLifecycle();
        }
        if (lifecycle != null) {
            this.mLifecycleObserver = new DefaultLifecycleObserver() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // androidx.lifecycle.DefaultLifecycleObserver
                public void onResume(LifecycleOwner owner) {
                    if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 30255, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) return;
                    Intrinsics.checkNotNullParameter(owner, "owner");
                    // Resuming restarts the countdown, for example when the activity returns from
                    // the background after onStop.
                    hCountdownView.start();
                }

                @Override // androidx.lifecycle.DefaultLifecycleObserver
                public void onStop(LifecycleOwner owner) {
                    if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 30256, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) return;
                    Intrinsics.checkNotNullParameter(owner, "owner");
                    // Stopping on onStop rather than onPause keeps the countdown running while the
                    // activity is paused but still visible.
                    hCountdownView.stop();
                }
            };
            this.mLifecycle = lifecycle;
            // Adding the observer while the activity is already resumed makes the registry replay
            // events up to that state, so onResume starts the timer right away. A later add of the
            // same observer in onAttachedToWindow is ignored while it is still registered.
            lifecycle.addObserver(this.mLifecycleObserver);
        }
    }

    public /* synthetic */ HTimerWidget(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    @Override // com.dradenor.imp.home.dynamic.component.ViewSource
    public View getView() {
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-adds the observer that onDetachedFromWindow removed; the registry replays events, so
        // a resumed activity restarts the countdown.
        if (this.mLifecycle != null && this.mLifecycleObserver != null) {
            this.mLifecycle.addObserver(this.mLifecycleObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the observer keeps a detached widget from being started by later lifecycle
        // events.
        if (this.mLifecycle != null && this.mLifecycleObserver != null) {
            this.mLifecycle.removeObserver(this.mLifecycleObserver);
        }
        // Started again by the observer when the widget is attached once more.
        this.mTimer.stop();
    }

    public void setData(WItem item) {
        // A supported PatchProxy result returns early; a null item throws at the following check.
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 30254, new Class[]{WItem.class}, Void.TYPE).isSupported) return;
        Intrinsics.checkNotNullParameter(item, "item");
        HCountdownView hCountdownView = this.mTimer;
        // The description text comes from getText, and the description TextView is then styled
        // with the item's color, font size and bold flag.
        hCountdownView.setCountdownDesc(item.getText());
        TextStyleUtils.applyTextStyle$default(hCountdownView.getDesTv(), "", item.getColor(), item.getFontSize(), item.isBold(), false, 0, 0.0f, 112, null);
        // getNumTime supplies the finish time the countdown runs toward.
        hCountdownView.setFinishTime(item.getNumTime());
        String numColor = item.getNumColor();
        // A null or empty color string skips the call, so the digits keep their current color;
        // parseColorSafe turns the string into a color value.
        if (!(numColor == null || numColor.length() <= 0)) {
            hCountdownView.setCountdownTextColor(TextStyleUtils.parseColorSafe(item.getNumColor()));
        }
        String numBgColor = item.getNumBgColor();
        if (!(numBgColor == null || numBgColor.length() <= 0)) {
            hCountdownView.setCountDownTextBackground(TextStyleUtils.parseColorSafe(item.getNumBgColor()));
        }
        Float fontSize = item.getFontSize();
        // A missing font size falls back to 14.0f for the digits; the same getFontSize value also
        // sized the description above.
        hCountdownView.setCountDownTextSize(fontSize == null ? 14.0f : fontSize.floatValue());
        Integer numIsBold = item.getNumIsBold();
        // Only a numIsBold of exactly 1 makes the digits bold; null, 0 or 2 leave them regular.
        hCountdownView.setCountDownTextBold((numIsBold != null && numIsBold.intValue() == 1) ? true : false);
        // Starting here does not wait for a lifecycle event, so the countdown runs as soon as data
        // arrives, whatever the activity's state.
        hCountdownView.start();
    }
}
