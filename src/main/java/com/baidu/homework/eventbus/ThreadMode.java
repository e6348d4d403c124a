package com.baidu.homework.eventbus;

/**
 * Thread a subscriber method runs on.
 */
public enum ThreadMode {
    /** The thread that posted the event. */
    POSTING,
    /** The main (UI) thread; posts from other threads are handed over to it. */
    MAIN
}
