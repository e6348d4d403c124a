package com.dradenor.livepermission;

/** Receives the outcome of a permission request (the permissions granted, or those denied). */
public interface Action<T> {
    void onAction(T data);
}
