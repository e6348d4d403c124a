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
    ViewGroup getAdContainer();


    /**
     *
     * @return true是底部tab可见话显示在tab上面
     */
    boolean isBottomBarShown();

    /**
     * 试听倒计时
     */
    SellCountDownTimer getCountDownTimer();

    /**
     * 试听结束时回调
     */
    void onCountDownEnd();
}
