package com.dradenor.yike.mvp.callback;

/**
 * 大小变化监听
 */
public interface SizeListener {

    /**
     * Called with the new layout size, width first, then height.
     */
    void onSizeChanged(int layoutWidth, int layoutHeight);

    /** The floating button was closed or folded (each flag 1 when so). */
    void onButtonStateChanged(int isClose, int isPackUp);
}
