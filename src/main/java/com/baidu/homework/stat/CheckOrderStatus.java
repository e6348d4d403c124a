package com.baidu.homework.stat;

/**
 * Reports a statistics event with its key-value pairs (see {@link StatUtil}).
 */
public final class CheckOrderStatus {
    private CheckOrderStatus() {
    }

    public static void report(String event, String[] keyValues) {
        StatUtil.onEvent(event, keyValues == null ? new String[0] : keyValues);
    }
}
