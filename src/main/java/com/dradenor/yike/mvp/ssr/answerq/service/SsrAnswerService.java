package com.dradenor.yike.mvp.ssr.answerq.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.ssr.answerq.model.AnswerMessage;
import com.dradenor.yike.mvp.ssr.answerq.model.SsrAnswerInfo;

/**
 * Lifecycle of one answer session. Each callback receives that stage's info, and release drops
 * whatever state the stages left behind.
 */
public interface SsrAnswerService extends ComponentProvider {

    /**
     * china school Live答疑预期开始
     */
    void prepareAnswer(SsrAnswerInfo info);

    /**
     * china school Live答疑开始
     */
    void startAnswer(SsrAnswerInfo info);

    /**
     * china school Live答疑结束
     */
    void finishAnswer(SsrAnswerInfo info);

    /**
     * china school Live答疑取消
     */
    void cancelAnswer(SsrAnswerInfo info);

    /*释放所有资源*/
    void release();

    /** Stops the answer session, as another session (a private chat) takes over. */
    default void stop() {
        release();
    }

    /** Signal 36031: the student was given the turn; the session is about to start. */
    default void handleGetPermit(AnswerMessage message) {
        prepareAnswer(SsrAnswerInfo.from(message));
    }

    /** Signal 36032: the student did not take the turn in time. */
    default void handleUserTimeout(AnswerMessage message) {
        cancelAnswer(SsrAnswerInfo.from(message));
    }

    /** Signal 36033: the answer started. */
    default void handleAnswerStart(AnswerMessage message) {
        startAnswer(SsrAnswerInfo.from(message));
    }

    /** Signal 36034: the answer is over. */
    default void handleAnswerComplete(AnswerMessage message) {
        finishAnswer(SsrAnswerInfo.from(message));
    }

    default void onPrepareAnswer(SsrAnswerInfo info) {
        prepareAnswer(info);
    }

    default void onStartAnswer(SsrAnswerInfo info) {
        startAnswer(info);
    }

    default void onCancelAnswer(SsrAnswerInfo info) {
        cancelAnswer(info);
    }

    default void onFinishAnswer(SsrAnswerInfo info) {
        finishAnswer(info);
    }

    /** Stage callbacks of the views that show the session; nothing to show by default. */
    default void onAnswerRequested(AnswerMessage message) {
    }

    default void onAnswerStarted(AnswerMessage message) {
    }

    default void onAnswerFailed(AnswerMessage message) {
    }

    default void onAnswerEnded(AnswerMessage message) {
    }

    default void refreshAnswer() {
    }
}
