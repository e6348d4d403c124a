package com.dradenor.stat.event;

/**
 * Kinds of tracking events.
 */
public final class StatEvent {
    private StatEvent() {
    }

    public enum Type {
        SHOW,
        CLICK
    }
}
