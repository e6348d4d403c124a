package com.baidu.homework.common.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog that shows a web page (built by {@link WebDialogBuilder}). It belongs to the activity it
 * was made for: show and dismiss are skipped once that activity is finishing or gone, and the
 * content view is taken out of any earlier parent before it is set, because the builder reuses it.
 */
public class WebViewDialog extends Dialog {
    private final Activity activity;

    public WebViewDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void setContentView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.setContentView(view);
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException ignored) {
            // window already detached
        }
    }
}
