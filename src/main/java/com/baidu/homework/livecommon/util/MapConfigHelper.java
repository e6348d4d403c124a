package com.baidu.homework.livecommon.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Room configuration values pushed by the server as group/name/value; a change reaches live pages
 * as a {@link MapConfigChange}, which they pass on to their fragments.
 */
public final class MapConfigHelper {
    /** One changed value. */
    public static class MapConfigChange {
        public String group;
        public String name;
        public String value;
    }

    private static final Map<String, String> VALUES = new HashMap<>();

    private MapConfigHelper() {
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
