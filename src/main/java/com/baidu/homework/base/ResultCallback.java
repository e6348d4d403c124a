package com.baidu.homework.base;

/** Receives the result of an asynchronous operation (may be null). */
public interface ResultCallback<T> {
    void callback(T result);
}
