package com.dradenor.stat.tracker;

import com.dradenor.stat.EventStatistics;

/**
 * Sends tracking events of a kind with key-value pairs; hands on to {@link EventStatistics}.
 */
public final class TrackSender {
    public static final TrackSender INSTANCE = new TrackSender();

    private TrackSender() {
    }

    public void send(String event, Object type, String... keyValues) {
        EventStatistics.INSTANCE.send(event, type, keyValues);
    }
}
