package com.baidu.homework.livecommon.lcs;

import java.io.Serializable;

/**
 * The most derived name of the live-signal family (see
 * {@link com.baidu.homework.livecommon.signal.SignalMessage}): what signals read from text are made
 * as; a page's own signals (a restore request, an interaction replay) carry one extra number.
 */
public class LiveSignal extends com.baidu.homework.livecommon.signal.LiveSignal implements Serializable {
    public int ext1;

    @Override
    public LiveSignal markConsume(Object consumer) {
        super.markConsume(consumer);
        return this;
    }

    @Override
    public LiveSignal clone() {
        return (LiveSignal) super.clone();
    }
}
