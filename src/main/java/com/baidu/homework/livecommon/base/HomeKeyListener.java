package com.baidu.homework.livecommon.base;

/** A room presenter that reacts when the user presses the Home key. */
public interface HomeKeyListener {
    void onHomeKey();
}
