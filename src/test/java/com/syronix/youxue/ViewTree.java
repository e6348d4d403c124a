package com.syronix.youxue;

import android.view.View;
import android.view.ViewGroup;

/** For tests: the first view of a class under a view (itself included), or null. */
public final class ViewTree {
    private ViewTree() {
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
