package com.baidu.homework.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock of the app. Server time is the local clock corrected by the offset the network layer
 * learns from the server's responses ({@link #updateServerTime}).
 */
public final class TimeUtil {
    private static volatile long serverOffset;

    private TimeUtil() {
    }

    /** Records the server's clock (milliseconds) as seen now. */
    public static void updateServerTime(long serverMillis) {
        if (serverMillis > 0) {
            serverOffset = serverMillis - System.currentTimeMillis();
        }
    }

    public static long getServerTime() {
        return System.currentTimeMillis() + serverOffset;
    }

    public static long getServerTimeMillis() {
        return getServerTime();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return currentTimeMillis();
    }

    public static long currentTime() {
        return currentTimeMillis();
    }

    public static long currentMillis() {
        return currentTimeMillis();
    }

    public static long now() {
        return currentTimeMillis();
    }

    public static long nowMillis() {
        return currentTimeMillis();
    }

    public static long getTime() {
        return currentTimeMillis();
    }

    public static Date getNow() {
        return new Date(getServerTime());
    }

    /** Local time as yyyyMMddHHmmssSSS, e.g. for ids. */
    public static String getTimeString() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /** 5 gives "05", 12 gives "12". */
    public static String formatTwoDigits(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public static String pad(int value) {
        return formatTwoDigits(value);
    }

    public static String padTwoDigits(int value) {
        return formatTwoDigits(value);
    }
}
