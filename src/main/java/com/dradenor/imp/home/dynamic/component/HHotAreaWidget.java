/*
 * A bare View that draws nothing and binds no data. It only hands itself out through
 * ViewSource.getView, so its size, position and click handling all come from code outside it.
 */
package com.dradenor.imp.home.dynamic.component;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;

public final class HHotAreaWidget extends View implements ViewSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HHotAreaWidget(Context context) {
        // Mask 6 sends null attributes and a default style of 0 through the five-argument
        // constructor to the three-argument one.
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HHotAreaWidget(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and defaults only the style to 0.
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public HHotAreaWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Falls back to the default for every argument whose bit is set in mask.
    public HHotAreaWidget(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override // com.dradenor.imp.home.dynamic.component.ViewSource
    public View getView() {
        return this;
    }
}
