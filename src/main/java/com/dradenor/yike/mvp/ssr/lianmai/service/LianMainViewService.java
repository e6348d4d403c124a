/*
 * Exposes the teacher avatar component and its configured size, and receives answer-question state
 * changes, either as an AnswerMessage or as a LianMaiModel, each with a stopping flag.
 */
package com.dradenor.yike.mvp.ssr.lianmai.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.ssr.answerq.model.AnswerMessage;
import com.dradenor.yike.mvp.ssr.component.SsrTeacherAvatarComponent;
import com.dradenor.yike.mvp.ssr.lianmai.model.LianMaiModel;
import com.dradenor.yike.mvp.util.Size;

public interface LianMainViewService extends ComponentProvider {
    SsrTeacherAvatarComponent getTeacherAvatar();

    /**
     * The default passes the AnswerMessage variant straight through, so implementers only override
     * onAnswerQuestionUpdate for it.
     */
    default void onAnswerQStateChanged(AnswerMessage answerMessage, boolean stopping) {
        onAnswerQuestionUpdate(answerMessage, stopping);
    }

    /** The answer-message change under the name the teacher avatar service implements. */
    void onAnswerQuestionUpdate(AnswerMessage answerMessage, boolean stopping);

    void onAnswerQStateChanged(LianMaiModel lianMaiModel, boolean stopping);

    Size getAvatarConfig();
}
