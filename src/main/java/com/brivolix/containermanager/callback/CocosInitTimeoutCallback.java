package com.brivolix.containermanager.callback;

/** Told when the Cocos engine did not finish starting in time. */
public interface CocosInitTimeoutCallback {
    void initTimeout();
}
