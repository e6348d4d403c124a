package com.dradenor.stat.track;

import com.dradenor.stat.EventStatistics;

/**
 * Sends tracking events (a name and key-value pairs); hands on to
 * {@link EventStatistics.TrackSender}.
 */
public final class TrackSender {
    public static final TrackSender INSTANCE = new TrackSender();

    private TrackSender() {
    }

    public void send(String event) {
        EventStatistics.TrackSender.send(event);
    }

    public void send(String event, String[] keyValues) {
        EventStatistics.TrackSender.send(event, keyValues);
    }
}
