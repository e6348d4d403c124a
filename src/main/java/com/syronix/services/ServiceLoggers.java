package com.syronix.services;

import com.dradenor.handler.MainHandler;

import java.util.concurrent.Executor;

/**
 * The log and the callback thread the app's services share.
 */
public final class ServiceLoggers {
    private static final PayListStatus LOGGER = new PayListStatus("Services");
    private static final Executor MAIN = MainHandler::post;

    private ServiceLoggers() {
    }

    public static PayListStatus getLogger() {
        return LOGGER;
    }

    /** Runs service callbacks on the main thread. */
    public static Executor getDispatcher() {
        return MAIN;
    }
}
