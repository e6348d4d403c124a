package com.syronix.airclass.live;

import com.syronix.airclass.live.monitor.SignalMonitor;
import com.syronix.airclass.live.state.LiveStateManager;

/**
 * Prepares the live module for a room that is being entered: a fresh room state, marked active,
 * and an empty record of received signals. The room's destroy clears the state again.
 */
public class LiveBootstrap {

    public void start() {
        LiveStateManager state = LiveStateManager.getInstance();
        state.clear();
        state.setActive(true);
        SignalMonitor.clear();
    }
}
