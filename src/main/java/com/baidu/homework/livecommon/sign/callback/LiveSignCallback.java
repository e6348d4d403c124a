package com.baidu.homework.livecommon.sign.callback;

/**
 * Marks the page that hosts the check-in before class.
 */
public interface LiveSignCallback {
}
