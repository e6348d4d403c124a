package com.dradenor.yike.mvp.plugin.plugin.answerresult.base;

import android.app.Activity;

/**
 * A view that shows a student the result of an interaction.
 */
public interface IAnswerResultView {
    void setCallback(IAnswerShowCallback callback);

    /** Builds the view on the activity given to {@link #show}. */
    void init();

    void show(Activity activity);

    void release();
}
