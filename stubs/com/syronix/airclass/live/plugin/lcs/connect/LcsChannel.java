// Stand-in for the long-connection (LCS) transport, a host service that is not rebuilt here. It
// "connects" at once and delivers only the signals a run or test injects with deliver(...), to the
// receiver the app registered when it opened the connection (the app's signal dispatcher).
package com.syronix.airclass.live.plugin.lcs.connect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public final class LcsChannel {
    private static Object connectInfo;
    private static Consumer<List<String>> receiver;
    private static boolean open;

    private LcsChannel() {
    }

    /** Opens the connection for a room; batches of signals (JSON texts) go to the receiver. */
    public static synchronized void open(Object info, Consumer<List<String>> signalReceiver) {
        connectInfo = info;
        receiver = signalReceiver;
        open = true;
    }

    public static synchronized void close() {
        open = false;
        receiver = null;
    }

    public static synchronized boolean isOpen() {
        return open;
    }

    /**
     * For runs and tests: delivers signals (each the JSON text of one signal) as one batch, as if the
     * server had pushed them. False when no connection is open or no one receives them.
     */
    public static boolean deliver(String... signals) {
        Consumer<List<String>> target;
        synchronized (LcsChannel.class) {
            target = open ? receiver : null;
        }
        if (target == null) {
            return false;
        }
        target.accept(new ArrayList<>(Arrays.asList(signals)));
        return true;
    }
}
