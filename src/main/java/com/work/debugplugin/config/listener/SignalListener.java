package com.work.debugplugin.config.listener;

import com.work.debugplugin.core.message.signal.console.ConsoleSignal;

/** A signal typed into the debug console. */
public interface SignalListener {
    void onSignal(ConsoleSignal signal);
}
