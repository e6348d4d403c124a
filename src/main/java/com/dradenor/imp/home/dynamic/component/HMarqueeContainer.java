/*
 * A ViewFlipper that adds nothing of its own beyond returning itself through ViewSource.getView.
 * Switching between its children is left to ViewFlipper and to the code that fills it.
 */
package com.dradenor.imp.home.dynamic.component;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.meituan.robust.ChangeQuickRedirect;

public final class HMarqueeContainer extends ViewFlipper implements ViewSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HMarqueeContainer(Context context) {
        // Mask 2 replaces the attribute set with null before reaching the two-argument
        // constructor, which hands both values to ViewFlipper.
        this(context, null, 2, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HMarqueeContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Falls back to the default for every argument whose bit is set in mask.
    public HMarqueeContainer(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    @Override // com.dradenor.imp.home.dynamic.component.ViewSource
    public View getView() {
        // Returns this same instance, so callers add the flipper itself to their layout.
        return this;
    }
}
