/*
 * Callback that takes no argument and returns nothing.
 */
package com.dradenor.permission;

/**
 * 不带参数的回调
 */
public interface NoArgCallback {
    void call();
}
