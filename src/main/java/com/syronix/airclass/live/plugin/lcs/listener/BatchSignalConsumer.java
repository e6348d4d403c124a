/*
 * Consumer that takes signals a batch at a time: dispatchBatch drops signals the subclass
 * intercepts or this consumer already consumed, marks the rest consumed and passes them as one
 * list to onBatchReceived. handleData is final and does nothing, and register and unregister do
 * nothing by default, so batches reach it only through dispatchBatch.
 */
package com.syronix.airclass.live.plugin.lcs.listener;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.support.ConsumeTracer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 批量消费信令消息的消费者
 */
public abstract class BatchSignalConsumer extends BaseSignalConsumer {

    /**
     * 消费一批信令消息
     *
     * @param liveSignals
     */
    public void dispatchBatch(List<LiveSignal> liveSignals) {
        // 如果信令为空，无需再处理
        if (liveSignals == null || liveSignals.isEmpty()) {
            return;
        }
        List<LiveSignal> deleteList = new ArrayList<>();
        for (LiveSignal liveSignal : liveSignals) {
            // Each signal's own sign_no serves as the signal type for the intercept check.
            if (shouldIntercept(liveSignal, liveSignal.sign_no)) {
                //外部拦截处理
                ConsumeTracer.trace(liveSignal, "Consumer-onReceive", "批量收到信令消息【已被拦截处理，delete】: sign_no = " + liveSignal.sign_no);
                deleteList.add(liveSignal);
                continue;
            }
            if (liveSignal.isExecuteConsumed(this)) {
                ConsumeTracer.trace(liveSignal, "Consumer-onReceive", "批量收到信令消息【该信令已被消费过，故不再消费，delete】: sign_no = " + liveSignal.sign_no);
                deleteList.add(liveSignal);
                continue;
            }
            //批量消息不需要copy
            liveSignal.markConsume(this);
        }
        // The caller's list is copied before removal, so the input list is left unchanged; for
        // input [a, b, c] with b already consumed, onBatchReceived gets [a, c].
        List<LiveSignal> consumeList = new ArrayList<>(liveSignals);
        consumeList.removeAll(deleteList);
        deleteList.clear();//还是释放掉比较省
        ConsumeTracer.trace(null, "Consumer-onReceive", "批量收到信令消息【开始消费");
        onBatchReceived(consumeList);
    }

    @Deprecated
    @Override
    public final void handleData(int signalType, JSONObject data) {
        // 批量模式不处理单条消息
    }

    /**
     * 处理过滤后的一批信令消息
     *
     * @param liveSignals
     */
    public abstract void onBatchReceived(List<LiveSignal> liveSignals);

    /**
     * 批量消费模式不需要独立注册监听
     * 子类可以进行重写进行自定义行为
     */
    @Override
    public void register() {

    }

    /**
     * @see BatchSignalConsumer#register()
     */
    @Override
    public void unregister() {

    }
}
