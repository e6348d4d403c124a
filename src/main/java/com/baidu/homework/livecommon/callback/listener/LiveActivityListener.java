package com.baidu.homework.livecommon.callback.listener;

/**
 * Keys and back presses a live activity handles itself.
 */
public interface LiveActivityListener {

    void onHomeKeyEvent();

    void onLongHomeKeyEvent();

    boolean onBackPressed2();

    boolean interceptBackPress();
}
