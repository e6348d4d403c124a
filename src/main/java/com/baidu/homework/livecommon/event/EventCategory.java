package com.baidu.homework.livecommon.event;

/** Group a {@link TrackEvent} belongs to. */
public enum EventCategory {
    DEFAULT,
    LIVE,
    PLAYBACK
}
