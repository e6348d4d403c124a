package com.syronix.player.callback;

/**
 * Result of a player request (such as a screenshot): the file it wrote, or the error. Can be handed
 * where a model callback is taken; its errors arrive here.
 */
public interface PlayerCallback extends com.syronix.player.model.PlayerCallback {
    enum ErrorType {
        ERROR_PLAYER,
        ERROR_TIME_OUT
    }

    default void onSuccess(String path, String message) {
    }

    default void onError(ErrorType type, String message) {
    }

    @Override
    default void onError(com.syronix.player.model.PlayerCallback.ErrorType type, String message) {
        onError(type == com.syronix.player.model.PlayerCallback.ErrorType.ERROR_TIME_OUT
                ? ErrorType.ERROR_TIME_OUT : ErrorType.ERROR_PLAYER, message);
    }
}
