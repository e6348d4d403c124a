package com.dradenor.yike.mvp.plugin.plugin.answerresult.base;

/**
 * Outcome of showing an interaction result.
 */
public interface IAnswerShowCallback {
    void onShowSuccess();

    /** The result could not be shown (no live activity). */
    void onShowError();

    /** The result view went away. */
    void onClosed();
}
