package com.dradenor.yike.mvp.plugin.ppt.source;

import com.baidu.homework.livecommon.signal.LiveSignal;

/**
 * A room signal consumer as a source of courseware signals: a signal held back while its
 * courseware package loads comes back to it through {@link #dispatchMessage}.
 */
public interface PPTDataSource extends com.dradenor.yike.mvp.plugin.ppt.data.PPTDataSource {
    void dispatchMessage(LiveSignal signal);

    @Override
    default void dispatchSignal(LiveSignal signal) {
        dispatchMessage(signal);
    }
}
