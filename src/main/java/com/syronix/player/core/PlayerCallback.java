package com.syronix.player.core;

/** Result of a player request (such as a screenshot): the file it wrote, or the failure. */
public interface PlayerCallback {
    enum ErrorType {
        ERROR_PLAYER,
        ERROR_TIME_OUT
    }

    default void onSuccess(String path, String message) {
    }

    default void onFailure(ErrorType type, String message) {
    }
}
