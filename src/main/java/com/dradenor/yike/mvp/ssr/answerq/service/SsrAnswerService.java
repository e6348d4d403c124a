package com.dradenor.yike.mvp.ssr.answerq.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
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
}
