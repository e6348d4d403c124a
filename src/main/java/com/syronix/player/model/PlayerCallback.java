package com.syronix.player.model;

/**
 * Result of a player request (such as a screenshot): the file it wrote, or the error. Also takes a
 * player's core callback, whose failures arrive here as onError.
 */
public interface PlayerCallback extends com.syronix.player.core.PlayerCallback {
    enum ErrorType {
        ERROR_PLAYER,
        ERROR_TIME_OUT,
        ERROR_TOO_FREQUENT
    }

    default void onSuccess(String path, String message) {
    }

    default void onError(ErrorType type, String message) {
    }

    @Override
    default void onFailure(com.syronix.player.core.PlayerCallback.ErrorType type, String message) {
        onError(ErrorType.valueOf(type.name()), message);
    }
}
