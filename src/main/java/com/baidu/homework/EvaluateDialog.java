/*
 * Shows a two-button rating dialog over the given activity and reports the user's choice to the
 * listener. The negative button maps to onFeedback and the positive button to onPraise.
 */
package com.baidu.homework;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asks the user to rate the app: "give feedback" or "praise us" (rate in the app market).
 */
public class EvaluateDialog {
    public interface OnEvaluateListener {
        void onFeedback();

        void onPraise();
    }

    private final Activity activity;

    public EvaluateDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(OnEvaluateListener listener) {
        // A missing or finishing activity has no window the dialog could attach to, so nothing is
        // shown and the listener is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("喜欢我们吗？")
                .setMessage("你的评价是我们前进的动力")
                .setNegativeButton("我要吐槽", (dialog, which) -> {
                    // A null listener still lets the buttons close the dialog; the choice is
                    // simply dropped.
                    if (listener != null) {
                        listener.onFeedback();
                    }
                })
                .setPositiveButton("给个好评", (dialog, which) -> {
                    if (listener != null) {
                        listener.onPraise();
                    }
                })
                .show();
    }
}
