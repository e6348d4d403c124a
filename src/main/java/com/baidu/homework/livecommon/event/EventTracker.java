/*
 * Forwards string-keyed statistics calls to EventTracker2. A LiveEvent is passed through as is,
 * and a bare string id is wrapped in a new LiveEvent whose name and id are both that string. The
 * six-argument overloads first turn the non-empty page, module, action and label values into
 * key/value pairs, placed ahead of the call's own pairs. The remaining methods are aliases that
 * end in one of these two paths.
 */
package com.baidu.homework.livecommon.event;

/**
 * The string-keyed statistics API of the older pages; it records through {@link EventTracker2}.
 */
public final class EventTracker {
    public static final String KEY_SOURCE = "source";
    public static final String FROM = "from";

    private EventTracker() {
    }

    /** Parameters sent with every event. */
    public static String[] getCommonParams() {
        // Always returns an empty array; this method adds no parameters.
        return new String[0];
    }

    public static void track(LiveEvent event, String... keyValues) {
        EventTracker2.track(event, keyValues);
    }

    public static void onEvent(LiveEvent event, String... keyValues) {
        EventTracker2.track(event, keyValues);
    }

    public static void track(String eventId, String... keyValues) {
        // A fresh LiveEvent with no group is made for each call, so it carries only app-wide
        // extras and this call's pairs.
        EventTracker2.track(new LiveEvent(eventId, eventId), keyValues);
    }

    public static void onEvent(String eventId, String... keyValues) {
        track(eventId, keyValues);
    }

    public static void sendEvent(String eventId, String... keyValues) {
        track(eventId, keyValues);
    }

    public static void trackPage(String eventId, String... keyValues) {
        track(eventId, keyValues);
    }

    /**
     * An event with its page, module, action and label fields, then key/value pairs; empty
     * fields are left out.
     */
    public static void track(String eventId, String page, String module, String action, String label, String... keyValues) {
        // Sized for the worst case: 8 slots for the four field pairs plus every given key/value
        // entry. n counts the slots actually filled.
        String[] all = new String[8 + (keyValues == null ? 0 : keyValues.length)];
        int n = 0;
        String[] fields = {"page", page, "module", module, "action", action, "label", label};
        for (int i = 0; i < fields.length; i += 2) {
            // A field whose value is null or empty is dropped together with its key.
            if (fields[i + 1] != null && !fields[i + 1].isEmpty()) {
                all[n++] = fields[i];
                all[n++] = fields[i + 1];
            }
        }
        if (keyValues != null) {
            for (String kv : keyValues) {
                all[n++] = kv;
            }
        }
        // Trims the array to n entries. For example, page "home", module null, action "click",
        // label "" and pairs k, v give an array of length 10 and used = page, home, action, click,
        // k, v.
        String[] used = new String[n];
        System.arraycopy(all, 0, used, 0, n);
        track(eventId, used);
    }

    public static void sendEvent(String eventId, String page, String module, String action, String label, String... keyValues) {
        track(eventId, page, module, action, label, keyValues);
    }

    public static void send(String eventId, String page, String module, String action, String label, String... keyValues) {
        track(eventId, page, module, action, label, keyValues);
    }

    public static void trackEvent(String eventId, String page, String module, String action, String label, String... keyValues) {
        track(eventId, page, module, action, label, keyValues);
    }

    public static void enterActivity(String eventId, String page, String module, String action, String label, String... keyValues) {
        track(eventId, page, module, action, label, keyValues);
    }
}
