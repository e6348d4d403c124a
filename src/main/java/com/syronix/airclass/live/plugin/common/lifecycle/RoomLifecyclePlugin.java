package com.syronix.airclass.live.plugin.common.lifecycle;

/** A plugin that lives as long as the room and is disposed with it. */
public interface RoomLifecyclePlugin {
    void dispose();
}
