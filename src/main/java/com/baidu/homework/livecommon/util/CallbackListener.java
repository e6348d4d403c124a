/*
 * Declares a single callback that takes no arguments and returns nothing, for callers to
 * implement.
 */
package com.baidu.homework.livecommon.util;

public interface CallbackListener {
    void onCallback();
}
