package com.syronix.export;

/**
 * Statistics events of the hybrid pages.
 */
public interface StatisticsProvider {
    void onEvent(String key, String... params);
}
