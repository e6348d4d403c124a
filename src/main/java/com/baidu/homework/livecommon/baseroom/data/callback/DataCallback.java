/*
 * Callback for a data request; only onResult must be implemented, as onError and onFinish default
 * to doing nothing.
 */
package com.baidu.homework.livecommon.baseroom.data.callback;

import com.baidu.homework.common.net.NetError;

public interface DataCallback<T> {
    void onResult(T t);
    default void onError(String msg, NetError error) {
    }
    default void onFinish() {
    }
}
