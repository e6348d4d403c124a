package com.baidu.homework.stat;

/**
 * Statistics events of the offline lesson list.
 */
public final class ConfigStatus {
    public static final String LESSON_LIST_OPEN = "OFFLINE_LESSON_LIST_OPEN";
    public static final String LESSON_LIST_RESULT = "OFFLINE_LESSON_LIST_RESULT";

    private ConfigStatus() {
    }
}
