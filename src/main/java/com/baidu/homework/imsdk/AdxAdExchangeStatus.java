package com.baidu.homework.imsdk;

/**
 * Receives the result of a long-connection request.
 */
public interface AdxAdExchangeStatus<T> {
    void onResult(T result);
}
