package com.baidu.homework.livecommon.base;

/**
 * Callbacks for being shown, hidden or asked to refresh. The room calls onRefresh on a home-key
 * press, onShow on a long press and onHide on release; a listener may implement those or the
 * named key callbacks they hand on to.
 */
public interface LiveLifecycleListener {
    default void onHide() {
    }

    default void onRefresh() {
        onHomePressed();
    }

    default void onShow() {
        onLongHomePressed();
    }

    default void onHomePressed() {
    }

    default void onLongHomePressed() {
    }

    /** The network changed. */
    default void onNetworkChanged() {
    }
}
