package com.syronix.hybrid;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.ui.widget.HybridWebView;

/** Visits every hybrid web view shown in an activity, e.g. to reload them all after a login. */
public final class HybridWebViewLifecycleHelper {
    private HybridWebViewLifecycleHelper() {
    }

    /** Told of each hybrid web view found. */
    public interface Visitor {
        void visit(HybridWebView webView);
    }

    public static void traverse(Activity activity, Visitor visitor) {
        if (activity == null || visitor == null || activity.getWindow() == null) {
            return;
        }
        visit(activity.getWindow().getDecorView(), visitor);
    }

    private static void visit(View view, Visitor visitor) {
        if (view instanceof HybridWebView) {
            visitor.visit((HybridWebView) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visit(group.getChildAt(i), visitor);
            }
        }
    }
}
