package com.dradenor.stat.model;

/**
 * Kinds of tracking events.
 */
public final class StatTypes {
    private StatTypes() {
    }

    /** Kind of a tracking event. */
    public enum EventIds {
        EVENT, CLICK, VIEW
    }
}
