package com.syronix.airclass.live.plugin.questioncard.controller;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.Submitexercise;
import com.syronix.airclass.live.plugin.questioncard.controller.model.CardInputData;

/**
 * Sends a card's answer and hands the result (or the failure) to the card.
 */
public class CardController {

    /** The card's side of an answer. */
    public interface CardListener {
        void onSubmitExercise(Submitexercise data);

        /** The answer could not be sent (error), or the card's data is in (null). */
        void onDataLoaded(NetError error);
    }

    private final CardInputData input;
    private CardListener listener;
    private boolean submitting;

    public CardController(CardInputData input, CardListener listener) {
        this.input = input;
        this.listener = listener;
    }

    /** Sends the answer once; a second call while the first is on its way does nothing. */
    public void submit(String answer, long costMillis) {
        if (submitting || input == null || input.mActivity == null) {
            return;
        }
        submitting = true;
        NetRequest.request(input.mActivity, Submitexercise.Input.buildInput(input.mCourseId, input.mLessonId,
                input.exerciseId, answer, costMillis), new NetRequest.ResponseListener<Submitexercise>() {
            @Override
            public void onResponse(Submitexercise response) {
                submitting = false;
                if (listener != null) {
                    listener.onSubmitExercise(response == null ? new Submitexercise() : response);
                }
            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                submitting = false;
                if (listener != null) {
                    listener.onDataLoaded(error);
                }
            }
        });
    }

    public void release() {
        listener = null;
    }
}
