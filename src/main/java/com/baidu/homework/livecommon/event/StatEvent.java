package com.baidu.homework.livecommon.event;

/** A statistics event: its description and the id it is reported under. */
public final class StatEvent {
    private final String name;
    private final String id;

    public StatEvent(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
