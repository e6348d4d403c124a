package com.baidu.homework.livecommon.util;

import com.baidu.homework.eventbus.EventBusUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Room configuration values pushed by the server as group/name/value. Each change is kept and
 * posted on the event bus as a {@link MapConfigChange}; live pages pass it on to their fragments.
 */
public final class MapConfigHelper {
    /** One changed value. */
    public static class MapConfigChange {
        public String group;
        public String name;
        public String value;

        public MapConfigChange() {
        }

        public MapConfigChange(String group, String name, String value) {
            this.group = group;
            this.name = name;
            this.value = value;
        }
    }

    private static final Map<String, String> VALUES = new HashMap<>();

    private MapConfigHelper() {
    }

    /** Stores the value and posts the change (also when the value is the same as before). */
    public static void onConfigChange(String group, String name, String value) {
        synchronized (VALUES) {
            VALUES.put(key(group, name), value);
        }
        EventBusUtil.post(new MapConfigChange(group, name, value));
    }

    /** Last value of group/name, or def when none arrived. */
    public static String getValue(String group, String name, String def) {
        synchronized (VALUES) {
            String v = VALUES.get(key(group, name));
            return v == null ? def : v;
        }
    }

    public static void clear() {
        synchronized (VALUES) {
            VALUES.clear();
        }
    }

    private static String key(String group, String name) {
        return group + "/" + name;
    }
}
