package com.dradenor.doraemon.stat;

import android.text.TextUtils;

import com.dradenor.stat.EventStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports page events and remembers the names reported, for the tracking test.
 */
public final class EventRegistry {
    public static final EventRegistry INSTANCE = new EventRegistry();
    public static final EventRegistry instance = INSTANCE;

    private final List<String> eventNames = new CopyOnWriteArrayList<>();

    private EventRegistry() {
    }

    /** Sends the event with its page source and type; false when it has no id. */
    public boolean report(String pageSource, String eventType, String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return false;
        }
        if (!eventNames.contains(eventId)) {
            eventNames.add(eventId);
        }
        EventStatistics.TrackSender.send(eventId, (Object) eventType,
                "ps", pageSource == null ? "" : pageSource,
                "et", eventType == null ? "" : eventType);
        return true;
    }

    public List<String> getEventNames() {
        return new ArrayList<>(eventNames);
    }
}
