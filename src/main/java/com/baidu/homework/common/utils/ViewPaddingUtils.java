/*
 * Takes a view out of its parent or rewrites its padding; every helper does nothing for a null
 * view.
 */
package com.baidu.homework.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View helpers: detaching a view from its parent and adjusting its padding.
 */
public final class ViewPaddingUtils {
    private ViewPaddingUtils() {
    }

    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // A view with no parent, or with a parent that is not a ViewGroup, stays where it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void detach(View view) {
        removeFromParent(view);
    }

    public static void setTopPadding(View view, int top) {
        if (view != null) {
            // Keeps the left, right and bottom padding and replaces only the top.
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Clears all padding of the view. */
    public static void reset(View view) {
        if (view != null) {
            view.setPadding(0, 0, 0, 0);
        }
    }
}
