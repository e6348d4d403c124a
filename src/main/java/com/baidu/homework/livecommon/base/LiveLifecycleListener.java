package com.baidu.homework.livecommon.base;

/**
 * Callbacks for being shown, hidden or asked to refresh. The room calls onRefresh on a home-key
 * press, onShow on a long press and onHide on a network change; each hands on to the callback
 * the listener implements under that event's name.
 */
public interface LiveLifecycleListener {
    default void onHide() {
        onNetworkChanged();
    }

    default void onRefresh() {
        onHomePressed();
    }

    default void onShow() {
        onLongHomePressed();
    }

    void onHomePressed();

    void onLongHomePressed();

    /** The network changed. */
    void onNetworkChanged();
}
