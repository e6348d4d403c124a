package com.dradenor.yike.mvp.plugin.ppt.data;

import com.baidu.homework.livecommon.signal.LiveSignal;

/**
 * A source of courseware signals: a signal held back while its courseware package loads is handed
 * back to it to be dispatched once the package is ready. The room's signal consumers are such
 * sources (see the sub-interfaces under other names).
 */
public interface PPTDataSource {
    void dispatchSignal(LiveSignal signal);
}
