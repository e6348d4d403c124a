/*
 * Receives a repository result: the typed data on success, or a text message on failure.
 */
package com.dradenor.yike.home.gtc2.capsule;

public interface DataCallback<T> {

    void onSuccess(T data);

    void onFailure(String message);
}
