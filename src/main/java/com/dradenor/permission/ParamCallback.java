/*
 * Generic callback that receives one value of type T.
 */
package com.dradenor.permission;

/**
 * 带参数的回调
 */
public interface ParamCallback<T> {
    void call(T t);

}
