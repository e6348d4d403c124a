package com.brivolix.containermanager.callback;

/** Receives the log lines of the native container layer. */
public interface NativeCocosLogCallback {
    void log(String log);
}
