package com.baidu.homework.livecommon.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A statistics event: its readable name and its id. An event may belong to a group event, whose
 * parameters ({@link EventTracker2#putParam}) are sent with it.
 */
public class LiveEvent {
    public final String eventName;
    public final String eventId;
    public final LiveEvent group;
    final Map<String, String> params = new LinkedHashMap<>();

    public LiveEvent(String eventName, String eventId) {
        this(eventName, eventId, (LiveEvent) null);
    }

    public LiveEvent(String eventName, String eventId, LiveEvent group) {
        this.eventName = eventName;
        this.eventId = eventId;
        this.group = group;
    }

    /** An event reported straight through the given tracker, in no group. */
    public LiveEvent(String eventName, String eventId, EventTracker2 tracker) {
        this(eventName, eventId, (LiveEvent) null);
    }

    public String getEventId() {
        return eventId;
    }

    @Override
    public String toString() {
        return eventId + "(" + eventName + ")";
    }
}
