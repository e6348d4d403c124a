package com.baidu.homework.utils;

import java.util.Calendar;

/**
 * Date checks, Kotlin-object style ({@code DateUtil.INSTANCE}).
 */
public final class DateUtil {
    public static final DateUtil INSTANCE = new DateUtil();

    private DateUtil() {
    }

    /** Whether the time (ms) falls on today's date in the device's time zone. */
    public boolean isToday(long timeMs) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMs);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
