/*
 * Holds an event's description, id and category. EventTracker2.track turns it into a LiveEvent
 * named by the description, and StatisticsBase reports its id.
 */
package com.baidu.homework.livecommon.event;

/** A named statistics event: readable description, reported id and category. */
public class TrackEvent {
    public final String description;
    public final String eventId;
    public final EventCategory category;

    public TrackEvent(String description, String eventId, EventCategory category) {
        this.description = description;
        this.eventId = eventId;
        // A null category becomes DEFAULT, so category is never null.
        this.category = category == null ? EventCategory.DEFAULT : category;
    }

    public String getEventId() {
        return eventId;
    }

    @Override
    public String toString() {
        return eventId + "(" + description + ")";
    }
}
