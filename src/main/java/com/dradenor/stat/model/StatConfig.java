package com.dradenor.stat.model;

/**
 * Settings of statistics events.
 */
public final class StatConfig {
    private StatConfig() {
    }

    /** Kind of a statistics event. */
    public enum EventType {
        EVENT, CLICK, VIEW
    }
}
