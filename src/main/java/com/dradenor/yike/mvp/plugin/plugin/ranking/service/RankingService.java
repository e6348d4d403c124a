package com.dradenor.yike.mvp.plugin.plugin.ranking.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * Component entry to the energy ranking. show(boolean) lets the caller choose auto-hide.
 */
public interface RankingService extends ComponentProvider {
    /**
     * 显示组件
     */
    void show();

    /**
     * 显示组件
     */
    void show(boolean isAutoHide);

    /**
     * 是否显示中
     */
    boolean isShowing();

    /**
     * 释放
     */
    void release();

    /** Closes the ranking (see {@link #release()}). */
    default void hide(boolean immediately) {
        release();
    }
}
