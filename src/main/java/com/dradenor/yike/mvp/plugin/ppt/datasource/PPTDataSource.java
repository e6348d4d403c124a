package com.dradenor.yike.mvp.plugin.ppt.datasource;

import com.baidu.homework.livecommon.signal.LiveSignal;

/** Where a held-back courseware signal goes once its package is ready. */
public interface PPTDataSource extends com.dradenor.yike.mvp.plugin.ppt.data.PPTDataSource {
    void continueSignal(LiveSignal signal);

    @Override
    default void dispatchSignal(LiveSignal signal) {
        continueSignal(signal);
    }
}
