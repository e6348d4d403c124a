/*
 * Callbacks for connection lifecycle and per-request events; every method has an empty default, so
 * implementers override only what they need.
 */
package com.baidu.homework.imsdk.lcs;

public interface LcsEventListener {
    default void onConnect() {
    }

    default void onError(int code, String message) {
    }

    default void onProgress(long progress, boolean isUploading) {
    }

    default void onDisconnect() {
    }

    default void onAck(long seq, boolean isFullDuplex) {
    }

    default void onRetry(long seq, boolean isFullDuplex) {
    }

    default void onReset() {
    }

    default void onTimeout(long seq, boolean isFullDuplex) {
    }
}
