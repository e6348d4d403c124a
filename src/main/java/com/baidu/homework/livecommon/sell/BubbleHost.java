package com.baidu.homework.livecommon.sell;

import android.view.ViewGroup;

/**
 * Supplies the views the sell bubble attaches to, and tells whether the bottom bar is shown, which
 * raises a type 0 bubble.
 */
public interface BubbleHost {
    ViewGroup getOverlayContainer();

    boolean isBottomBarShown();

    ViewGroup getButtonContainer();
}
