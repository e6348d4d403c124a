package com.dradenor.stat;

import android.util.Log;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetRequest;
import com.dradenor.tracker.model.TrackResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event statistics: an event is a name and key/value pairs; the common params are added to each.
 * Events go to the log under {@link #TAG}; while a tracking test is on they are also marked so.
 */
public final class EventStatistics {
    public static final String TAG = "EventStatistics";
    public static final EventStatistics INSTANCE = new EventStatistics();
    public static final TrackSender sender = TrackSender.INSTANCE;
    public static final TrackSender trackSender = TrackSender.INSTANCE;

    private static volatile boolean trackTest;

    private EventStatistics() {
    }

    /** Sends {@code event} of the given kind (click, view, event ...) with key/value pairs. */
    public void send(String event, Object type, String... keyValues) {
        TrackSender.send(event, type, keyValues);
    }

    static void emit(String event, Object type, String[] keyValues) {
        if (event == null) {
            return;
        }
        StringBuilder line = new StringBuilder(event);
        if (type != null) {
            line.append(" [").append(type).append(']');
        }
        Map<String, String> all = new LinkedHashMap<>(Params.snapshot());
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                all.put(keyValues[i], keyValues[i + 1]);
            }
        }
        line.append(' ').append(all);
        Log.i(TAG, trackTest ? "[track-test] " + line : line.toString());
    }

    /** Params sent with every event. */
    public static final class Params {
        private static final Map<String, String> COMMON = new LinkedHashMap<>();

        private Params() {
        }

        public static void setParam(String key, String value) {
            setCommonParam(key, value);
        }

        public static void setCommonParam(String key, Object value) {
            if (key == null) {
                return;
            }
            synchronized (COMMON) {
                if (value == null) {
                    COMMON.remove(key);
                } else {
                    COMMON.put(key, String.valueOf(value));
                }
            }
        }

        static Map<String, String> snapshot() {
            synchronized (COMMON) {
                return new LinkedHashMap<>(COMMON);
            }
        }
    }

    /** Sends events; {@link #track} is another name of {@link #send(String, String...)}. */
    public static final class TrackSender {
        public static final TrackSender INSTANCE = new TrackSender();

        private TrackSender() {
        }

        public static void send(String event, String... keyValues) {
            emit(event, null, keyValues);
        }

        public static void send(String event, Object type, String... keyValues) {
            emit(event, type, keyValues);
        }

        public static void track(String event, String... keyValues) {
            emit(event, null, keyValues);
        }

        /**
         * Switches the tracking test on or off at the server; the listener hears its reply (the
         * tester connection's code), the error listener a failure.
         */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public static void send(boolean enable, String sdkVersion, String zpId,
                NetRequest.ResponseListener listener, NetRequest.ErrorListener errorListener) {
            trackTest = enable;
            Log.i(TAG, "track test " + (enable ? "on" : "off") + " sdk=" + sdkVersion + " zp=" + zpId);
            NetRequest.request(AppContextHolder.getContext(), TrackResponse.Input.buildInput(enable, sdkVersion, zpId),
                    listener, errorListener);
        }
    }
}
