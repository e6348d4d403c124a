package com.dradenor.yike.mvp.callback;

/**
 * 大小变化监听
 */
public interface SizeListener {

    /**
     * Called with the new layout size, width first, then height.
     */
    void onSizeChanged(int layoutWidth, int layoutHeight);
}
