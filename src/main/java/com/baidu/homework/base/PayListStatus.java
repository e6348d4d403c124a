package com.baidu.homework.base;

/**
 * A callback without arguments.
 */
public interface PayListStatus {
    void call();
}
