package com.dradenor.yike.mvp.plugin.ppt.callback;

import com.baidu.homework.livecommon.signal.LiveSignal;

/** A source of courseware signals that the courseware layer can hand a signal to for dispatch. */
public interface PPTDataSource extends com.dradenor.yike.mvp.plugin.ppt.data.PPTDataSource {
    void dispatchMessage(LiveSignal signal);

    @Override
    default void dispatchSignal(LiveSignal signal) {
        dispatchMessage(signal);
    }
}
