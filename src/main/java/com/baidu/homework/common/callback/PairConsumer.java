/*
 * Callback contract that takes two values, possibly of different types, together.
 */
package com.baidu.homework.common.callback;

public interface PairConsumer<T, R> {
    void accept(T t, R r);
}
