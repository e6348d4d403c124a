package com.syronix.airclass.live.plugin.common.lifecycle;

/** A plugin that runs during class and stops when the class UI is cleared. */
public interface ClassLifecyclePlugin {
    void stop();
}
