package com.work.debugplugin.api.listener;

import com.work.debugplugin.core.message.signal.console.ConsoleSignal;

/** A signal typed into the debug console, to be handled as if it had arrived. */
public interface SignalListener {
    void onSignal(ConsoleSignal signal);
}
