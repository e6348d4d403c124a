/*
 * Declares a service contract that reports whether a given live signal is a PK message.
 */
package com.dradenor.yike;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.services.abs.AbsServiceProvider;

public interface IPkService extends AbsServiceProvider {
    public boolean isPkMessage(LiveSignal liveSignal);
}
