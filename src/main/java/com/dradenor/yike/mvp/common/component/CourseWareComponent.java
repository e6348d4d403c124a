/*
 * A card view that renders flat: both constructors call init, which sets the card elevation to
 * zero so no shadow is drawn.
 */
package com.dradenor.yike.mvp.common.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CourseWareComponent extends CardView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CourseWareComponent(Context context) {
        super(context);
        init();
    }

    public CourseWareComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // When a Robust patch handles this method, the call returns here and the elevation is left
        // unchanged.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38113, new Class[0], void.class).isSupported) {
            return;
        }

        setCardElevation(0);
    }
}
