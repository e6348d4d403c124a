package com.baidu.homework.livecommon.base;

/**
 * Callbacks for being shown, hidden or asked to refresh.
 */
public interface LiveLifecycleListener {
    void onHide();

    void onRefresh();

    void onShow();
}
