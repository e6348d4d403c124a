package com.baidu.homework.common.thread;

/**
 * The main thread's handler (the shared {@link com.dradenor.thread.MainHandler}).
 */
public final class MainHandler extends com.dradenor.thread.MainHandler {
    private MainHandler() {
    }
}
