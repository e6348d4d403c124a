/*
 * Wraps an AnswerResultView built from the result info. Set the callback, call start with an
 * activity to show the view, and call release to take it down.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult;

import android.app.Activity;

import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerResultView;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.base.IAnswerShowCallback;
import com.dradenor.yike.mvp.plugin.plugin.answerresult.live.AnswerResultView;

/**
 * Shows one interaction result to the student.
 */
public class AnswerResultPlugin {
    private final IAnswerResultView resultView;

    public AnswerResultPlugin(InteractResultInfo info) {
        resultView = new AnswerResultView(info);
    }

    /**
     * Passes the callback straight to the view; the plugin keeps no reference of its own.
     */
    public void setResultShowCallback(IAnswerShowCallback callback) {
        resultView.setCallback(callback);
    }

    public void start(Activity activity) {
        resultView.show(activity);
    }

    public void release() {
        resultView.release();
    }
}
