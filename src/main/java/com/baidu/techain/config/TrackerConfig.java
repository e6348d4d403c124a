package com.baidu.techain.config;

/**
 * Where the tracker sends its events.
 */
public class TrackerConfig {
    public final String endpoint;

    public TrackerConfig(String endpoint) {
        this.endpoint = endpoint;
    }
}
