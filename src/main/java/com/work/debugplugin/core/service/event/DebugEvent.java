package com.work.debugplugin.core.service.event;

/** An event of the debug tools: who sent it and its type. */
public class DebugEvent {
    public final Object source;
    public final int type;

    public DebugEvent(Object source, int type) {
        this.source = source;
        this.type = type;
    }
}
