package com.syronix.airclass.live.plugin.keyboard.base;

/** Told when the native keyboard has closed. */
public interface KeyBoardHideListener {
    void hideSelf();
}
