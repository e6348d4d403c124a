package com.syronix.airclass.live.plugin.lcs.listener;

import com.baidu.homework.livecommon.signal.LiveSignal;

/**
 * 信令消息回调
 */
public interface SignalConsumer {

    /**
     * 收到信令消息
     */
    void onSignal(LiveSignal liveSignal, int signalTypes);

}
