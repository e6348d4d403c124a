package com.baidu.homework.base;

/**
 * Receives one result.
 */
public interface Callback<T> {
    void callback(T result);
}
