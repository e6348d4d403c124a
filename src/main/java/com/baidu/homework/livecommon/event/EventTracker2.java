package com.baidu.homework.livecommon.event;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records statistics events to the log: the event's id and name, then the parameters of the app
 * ({@link #putExtra}), of the event's group ({@link #putParam}) and of the call, as key/value pairs.
 */
public final class EventTracker2 {
    private static final String TAG = "EventTracker2";

    public static final EventTracker2 INSTANCE = new EventTracker2();

    /** Groups and plain events other events are filed under. */
    public static final LiveEvent DEFAULT = new LiveEvent("default", "DEFAULT");
    public static final LiveEvent DEFAULT_TYPE = DEFAULT;
    public static final LiveEvent DEFAULT_CATEGORY = DEFAULT;
    public static final LiveEvent EXTRA = new LiveEvent("extra", "EXTRA");
    public static final LiveEvent pageEvent = new LiveEvent("page", "PAGE");
    public static final LiveEvent pageScope = new LiveEvent("page scope", "PAGE_SCOPE");
    public static final LiveEvent commonParams = new LiveEvent("common params", "COMMON_PARAMS");
    public static final LiveEvent deviceTestPageShow = new LiveEvent("device test page", "DEVICE_TEST_PAGE");
    public static final LiveEvent imageSignInShown = new LiveEvent("image sign-in", "IMAGE_SIGN_IN");
    public static final LiveEvent SIGN_IN_PAGE = new LiveEvent("sign-in page", "SIGN_IN_PAGE");

    private static final Map<String, String> extras = new LinkedHashMap<>();

    private EventTracker2() {
    }

    /** Records the event with key/value pairs (keys at even positions). */
    public static void track(LiveEvent event, String... keyValues) {
        write(event, false, keyValues);
    }

    public static void track(TrackEvent event, String... keyValues) {
        if (event != null) {
            track(new LiveEvent(event.description, event.eventId), keyValues);
        }
    }

    /** As {@link #track(LiveEvent, String...)}; {@code realtime} events are flagged in the record. */
    public static void track(LiveEvent event, boolean realtime, String... keyValues) {
        write(event, realtime, keyValues);
    }

    public static void report(LiveEvent event, String... keyValues) {
        track(event, keyValues);
    }

    public static void logEvent(LiveEvent event, String... keyValues) {
        track(event, keyValues);
    }

    public static void trackEvent(LiveEvent event, String... keyValues) {
        track(event, keyValues);
    }

    public static void trackWithParams(LiveEvent event, String... keyValues) {
        track(event, keyValues);
    }

    /** As {@link #track(LiveEvent, String...)}, the values given as any objects. */
    public static void trackWithArgs(LiveEvent event, Object... keyValues) {
        String[] text = new String[keyValues == null ? 0 : keyValues.length];
        for (int i = 0; i < text.length; i++) {
            text[i] = String.valueOf(keyValues[i]);
        }
        track(event, text);
    }

    public static void onEvent(LiveEvent event, String... keyValues) {
        track(event, keyValues);
    }

    public static void addEvent(LiveEvent event, String... keyValues) {
        track(event, keyValues);
    }

    public static void record(LiveEvent event, String... keyValues) {
        track(event, keyValues);
    }

    /** Adds a parameter sent with every event of the group (or the group event itself). */
    public static void putParam(LiveEvent group, String key, String value) {
        if (group != null && key != null) {
            synchronized (group.params) {
                group.params.put(key, value);
            }
        }
    }

    /** Drops the group's parameters. */
    public static void reset(LiveEvent group) {
        if (group != null) {
            synchronized (group.params) {
                group.params.clear();
            }
        }
    }

    /** Adds a parameter sent with every event from now on. */
    public static void putExtra(String key, Object value) {
        synchronized (extras) {
            extras.put(key, String.valueOf(value));
        }
    }

    /** Events are written as they are tracked; nothing is held back. */
    public static void flush() {
        Log.d(TAG, "flush");
    }

    private static void write(LiveEvent event, boolean realtime, String[] keyValues) {
        if (event == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(event.eventId).append(" [").append(event.eventName).append(']');
        if (realtime) {
            sb.append(" realtime");
        }
        synchronized (extras) {
            append(sb, extras);
        }
        if (event.group != null) {
            synchronized (event.group.params) {
                append(sb, event.group.params);
            }
        }
        synchronized (event.params) {
            append(sb, event.params);
        }
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
            }
        }
        Log.i(TAG, sb.toString());
    }

    private static void append(StringBuilder sb, Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(' ').append(e.getKey()).append('=').append(e.getValue());
        }
    }
}
