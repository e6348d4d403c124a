package com.dradenor.stat;

/**
 * Sends one statistics event with its flat key/value list.
 */
public final class TrackSender {
    private TrackSender() {
    }

    public static void send(String event, String[] keyValues) {
        EventStatistics.TrackSender.send(event, keyValues);
    }
}
