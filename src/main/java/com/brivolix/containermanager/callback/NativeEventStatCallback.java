package com.brivolix.containermanager.callback;

/** Receives a statistics event (JSON text) from the native container layer. */
public interface NativeEventStatCallback {
    void stat(String event);
}
