package com.baidu.homework.livecommon.impad;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.sellcountdown.SellCountDownTimer;

/**
 * Supplies container, bar state, timer and trial-end callback. Container and timer results are
 * used unchecked.
 */
public interface ImpAdHost {

    /**
     *
     * @return 插屏广告的父容器
     */
    default ViewGroup getAdContainer() {
        return getContainer();
    }


    /**
     *
     * @return true是底部tab可见话显示在tab上面
     */
    default boolean isBottomBarShown() {
        return isVideoShowing();
    }

    /**
     * 试听倒计时
     */
    default SellCountDownTimer getCountDownTimer() {
        return getTimer();
    }

    /**
     * 试听结束时回调
     */
    default void onCountDownEnd() {
        onCountEnd();
    }

    /** The names the three-screen room implements: ad container, bar shown, timer, trial end. */
    default ViewGroup getContainer() {
        return null;
    }

    default boolean isVideoShowing() {
        return false;
    }

    default SellCountDownTimer getTimer() {
        return null;
    }

    default void onCountEnd() {
    }
}
