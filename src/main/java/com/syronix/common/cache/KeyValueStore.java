package com.syronix.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.google.gson.Gson;

import java.util.Map;

/**
 * The app's persistent key-value store (one SharedPreferences file). Keys are strings or preference
 * enums; a preference enum is handed on to {@link LivePreferenceUtils}, so it has one place (its
 * preference file, with its default) whichever store name reads or writes it. Values keep their
 * type, and the typed getters convert what is stored, returning 0 / false / null when a string key
 * is absent.
 */
public final class KeyValueStore {
    static final String FILE = "key_value_store";
    private static final Gson GSON = new Gson();

    private KeyValueStore() {
    }

    static SharedPreferences prefs() {
        return AppContextHolder.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String k(Object key) {
        return String.valueOf(key);
    }

    private static Object raw(Object key) {
        if (key instanceof Enum) {
            return LivePreferenceUtils.getValue(key);
        }
        Map<String, ?> all = prefs().getAll();
        return all.get(k(key));
    }

    /** Stores the value under its own type: numbers and booleans as such, anything else as text. */
    public static void put(Object key, Object value) {
        if (key instanceof Enum) {
            LivePreferenceUtils.put(key, value);
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        String name = k(key);
        if (value == null) {
            editor.remove(name);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(name, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(name, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            editor.putFloat(name, ((Number) value).floatValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else {
            editor.putString(name, String.valueOf(value));
        }
        editor.apply();
    }

    public static String get(Object key) {
        return getString(key);
    }

    public static String getString(Object key) {
        Object value = raw(key);
        return value == null ? null : String.valueOf(value);
    }

    public static void putString(Object key, String value) {
        put(key, value);
    }

    public static long getLong(Object key) {
        return toNumber(raw(key)).longValue();
    }

    public static void putLong(Object key, long value) {
        put(key, value);
    }

    public static int getInt(Object key) {
        return toNumber(raw(key)).intValue();
    }

    public static void putInt(Object key, int value) {
        put(key, value);
    }

    public static boolean getBoolean(Object key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(Object key, boolean defaultValue) {
        Object value = raw(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = String.valueOf(value);
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    public static void putBoolean(Object key, boolean value) {
        put(key, value);
    }

    public static void setBoolean(Object key, boolean value) {
        put(key, value);
    }

    public static boolean contains(Object key) {
        return key instanceof Enum ? LivePreferenceUtils.contains(key) : prefs().contains(k(key));
    }

    public static void remove(Object key) {
        if (key instanceof Enum) {
            LivePreferenceUtils.put(key, null);
            return;
        }
        prefs().edit().remove(k(key)).apply();
    }

    /** How many times the item under this key has been shown (a counter kept with {@link #putCount}). */
    public static int getShowCount(Object key) {
        return getInt(key);
    }

    public static int getSize(Object key) {
        return getInt(key);
    }

    public static int getCount(Object key) {
        return getInt(key);
    }

    public static void putCount(Object key, int count) {
        putInt(key, count);
    }

    /** Stores an object as JSON. */
    public static void putObject(Object key, Object value) {
        put(key, value == null ? null : GSON.toJson(value));
    }

    /** Reads an object stored with {@link #putObject}, or null when absent or unreadable. */
    public static <T> T getObject(Object key, Class<T> type) {
        String json = getString(key);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value != null) {
            try {
                return Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }
}
