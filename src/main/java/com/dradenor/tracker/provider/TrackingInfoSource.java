package com.dradenor.tracker.provider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the tracker adds to its reports: common SDK params, shared params and the event names. */
public interface TrackingInfoSource {
    Map<String, String> getCommonParams();

    ConcurrentHashMap<String, String> getCache();

    List<String> getEventNames();
}
