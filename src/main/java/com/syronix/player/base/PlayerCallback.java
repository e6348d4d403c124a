package com.syronix.player.base;

/** Result of an audio player's screenshot: the file it wrote, or why not. */
public interface PlayerCallback {
    enum ErrorType {
        ERROR_PLAYER,
        ERROR_TIME_OUT
    }

    default void onSuccess(String path, String message) {
    }

    default void onError(ErrorType type, String message) {
    }
}
