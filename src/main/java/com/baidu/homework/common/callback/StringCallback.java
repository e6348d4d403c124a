/*
 * Callback contract that reports either a string result or an error message.
 */
package com.baidu.homework.common.callback;

public interface StringCallback {
    void onError(String errorMessage);

    void onResult(String result);
}
