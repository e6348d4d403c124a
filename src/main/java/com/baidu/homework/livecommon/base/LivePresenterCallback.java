package com.baidu.homework.livecommon.base;

/**
 * Page events a room presenter follows besides its activity's lifecycle.
 */
public interface LivePresenterCallback {
    void onStart();

    void onStop();

    void onDestroy();

    /** The user pressed Home; the page goes to the background. */
    void onHomeKeyEvent();

    /** The room page came to the front. */
    void onShow();

    /** The room page is covered (another page or a dialog). */
    void onHide();
}
