/*
 * Base for a consumer that takes one signal at a time: onSignal skips null input, signals the
 * subclass's shouldIntercept rejects, and signals this consumer already consumed, then marks the
 * signal, keeps the marked object as the current message, parses its data as JSON and hands it to
 * handleData. register and unregister add or remove this consumer on the singleton dispatcher.
 * isFiltered exposes the subclass filter hook, except while suppressed.
 */
package com.syronix.airclass.live.plugin.lcs.listener;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.support.ConsumeTracer;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.syronix.common.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信令消费者接收器：接收对应的信令消息
 */
public abstract class BaseSignalConsumer implements SignalConsumer {

    /**
     * When true, isFiltered reports false without asking filter.
     */
    private boolean suppressed = false;
    /**
     * 消息消费者通用日志
     */
    protected static Logger logger = SignalLogger.logger;
    /**
     * 当前消费消息对象
     */
    protected LiveSignal currentMessage;
    /** The same message, under the name some consumers read it by. */
    protected LiveSignal lcsModel;

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public BaseSignalConsumer() {

    }

    /**
     * 获取该Consumer所要接收的消息类型列表
     */
    public abstract int[] getSignalTypes();

    /**
     * 处理信令消息
     */
    public abstract void handleData(int signalType, JSONObject data);

    /**
     * 自定义消费器过滤行为
     *
     * @param signalType
     * @return true：过滤丢弃，false: 不过滤进行消费
     */
    public boolean filter(int signalType) {
        return false;
    }

    /**
     * 外部拦截处理，可以独立于内部{@link #filter(int)} 优先判断
     *
     * @param liveSignal
     * @param signalType
     * @return
     */
    public boolean shouldIntercept(LiveSignal liveSignal, int signalType) {
        return false;
    }

    /**
     * 判断该消息是否被过滤
     *
     * @param signalType
     * @return
     */
    public final boolean isFiltered(int signalType) {
        if (suppressed) {
            //外部手动抑制过滤行为
            return false;
        }
        return filter(signalType);
    }

    @Override
    public final void onSignal(LiveSignal liveSignal, int signalType) {
        if (liveSignal == null) {
            return;
        }
        // Interception is checked before the consumed check, so an intercepted signal is not
        // marked and can still be consumed on a later delivery once it is no longer intercepted.
        if (shouldIntercept(liveSignal, signalType)) {
            //外部拦截处理
            ConsumeTracer.trace(liveSignal, "Consumer-onReceive",
                    "收到信令消息【已被容器拦截处理，return】: sign_no = " + liveSignal.sign_no + " , packageId = " + liveSignal.packageId);
            return;
        }
        if (liveSignal.isExecuteConsumed(this)) {
            ConsumeTracer.trace(liveSignal, "Consumer-onReceive", "收到信令消息【该信令已被消费过，故不再消费，return】: sign_no = " + liveSignal.sign_no);
            return;
        }
        // 标记已消费，保存当前消息
        currentMessage = liveSignal.markConsume(this);
        // The object returned by markConsume, not the argument, is stored, and it is what
        // getCurrentMessage and lcsModel expose; marking first makes a repeated delivery stop at
        // the isExecuteConsumed check above.
        lcsModel = currentMessage;
        ConsumeTracer.trace(liveSignal, "Consumer-onReceive", "收到信令消息【开始消费】: sign_no = " + liveSignal.sign_no + " from=[" + liveSignal.from + "] -> 我消费次数： " + liveSignal.getCalConsumeAge(this));
        JSONObject jsonObject;
        try {
            // Malformed data does not stop consumption: handleData then gets an empty JSON object,
            // so subclasses must cope with missing keys.
            jsonObject = new JSONObject(liveSignal.data);
        } catch (JSONException e) {
            logger.d("Consumer-onReceive", "接收信令异常: " + e.toString());
            jsonObject = new JSONObject();
        }
        handleData(signalType, jsonObject);
    }

    /**
     * 获取当前消费的消息，可能为空
     *
     * @return
     */
    public LiveSignal getCurrentMessage() {
        return currentMessage;
    }

    /**
     * 注册消息回调
     */
    public void register() {
        SignalMessageDispatcher.getInstance().registerConsumer(this);
    }

    /**
     * 取消注册
     */
    public void unregister() {
        SignalMessageDispatcher.getInstance().unregisterConsumer(this);
    }

    /**
     * 是否丢弃指令
     *
     * @return
     */
    public boolean shouldDrop() {
        return false;
    }
}
