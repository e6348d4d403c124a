/*
 * Declares what a signal target must accept: a filter check, page flips with a local courseware
 * path, create, update, reset and destroy calls that report success, a bulk restore, and a
 * listener for block state changes.
 */
package com.dradenor.yike.mvp.container.signal.v2.dispatch.delegate;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.dradenor.yike.mvp.container.signal.v2.entity.SignalRestoreResult;

public interface SignalInjector {
    boolean filterSignal(LiveSignal signal);

    boolean flipPage(LiveSignal signal, String efrPath, boolean changed);

    boolean create(LiveSignal signal);

    boolean update(LiveSignal signal);

    boolean reset(LiveSignal signal);

    boolean destroy(LiveSignal signal);

    void restoreSignals(SignalRestoreResult result);

    void setBlockListener(BlockListener listener);

    interface BlockListener {
        void onBlockChanged(boolean isBlocking);
    }
}
