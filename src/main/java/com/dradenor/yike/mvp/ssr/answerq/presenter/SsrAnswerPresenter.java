/*
 * Registers an AnswerSignalConsumer with its owning service in onCreate and unregisters it in
 * onDestroy; the registered flag turns repeated calls of either into no-ops, so the consumer is
 * never registered twice.
 */
package com.dradenor.yike.mvp.ssr.answerq.presenter;

import com.baidu.homework.livecommon.base.IPresenter;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentServiceV2;
import com.dradenor.yike.mvp.ssr.answerq.service.SsrAnswerService;
import com.dradenor.yike.mvp.ssr.answerq.signal.AnswerSignalConsumer;

/**
 * Feeds the answer-queue signals (36031–36034) of one room to an answer service while it lives.
 */
public class SsrAnswerPresenter implements IPresenter {
    private final AbsComponentServiceV2 owner;
    private final AnswerSignalConsumer consumer;
    private boolean registered;

    /**
     * The type bound lets one object be both the owner the consumer is registered with and the
     * answer service the consumer feeds.
     */
    public <S extends AbsComponentServiceV2 & SsrAnswerService> SsrAnswerPresenter(S service, long liveRoomId) {
        this.owner = service;
        this.consumer = new AnswerSignalConsumer(service, liveRoomId);
    }

    @Override
    public void onCreate() {
        if (!registered) {
            owner.registerSignal(consumer);
            registered = true;
        }
    }

    @Override
    public void onDestroy() {
        if (registered) {
            owner.unregisterSignal(consumer);
            registered = false;
        }
    }
}
