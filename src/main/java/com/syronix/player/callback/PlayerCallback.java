package com.syronix.player.callback;

/** Result of a player request (such as a screenshot): the file it wrote, or the error. */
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
