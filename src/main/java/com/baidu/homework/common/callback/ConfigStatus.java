package com.baidu.homework.common.callback;

/**
 * A one-shot listener for a result from another app (code and message).
 */
public interface ConfigStatus {
    void onResult(int code, String message);
}
