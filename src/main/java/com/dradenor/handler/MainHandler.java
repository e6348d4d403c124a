package com.dradenor.handler;

/**
 * The main thread's handler (the shared {@link com.dradenor.thread.MainHandler}).
 */
public final class MainHandler extends com.dradenor.thread.MainHandler {
    private MainHandler() {
    }
}
