package com.syronix.airclass.live.plugin.common.lifecycle;

/** A plugin whose panel closes when the room UI is cleared. */
public interface LifecyclePlugin {
    void close();
}
