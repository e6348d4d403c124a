package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.base.AppContextHolder;
import com.google.gson.Gson;

import java.util.Map;

/**
 * The app's settings, kept in SharedPreferences. A key is an enum constant: its file is the
 * key's namespace (the enum's simple name unless it is a {@link PreferenceKey} that says
 * otherwise) and its entry the constant's name. A value never set reads as the key's default.
 */
public final class PreferenceUtils {
    private static final Gson GSON = new Gson();

    /** A key that names its own file and default value. */
    public interface PreferenceKey {
        String getNameSpace();

        Object getDefaultValue();
    }

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Enum<?> key) {
        String ns = key instanceof PreferenceKey ? ((PreferenceKey) key).getNameSpace()
                : key.getDeclaringClass().getSimpleName();
        return AppContextHolder.getContext().getSharedPreferences(ns, Context.MODE_PRIVATE);
    }

    private static Object defaultOf(Enum<?> key) {
        return key instanceof PreferenceKey ? ((PreferenceKey) key).getDefaultValue() : null;
    }

    public static boolean contains(Enum<?> key) {
        return prefs(key).contains(key.name());
    }

    public static void remove(Enum<?> key) {
        prefs(key).edit().remove(key.name()).apply();
    }

    /** The stored value as it was saved, or the default. */
    public static Object getPreferenceValue(Enum<?> key) {
        Map<String, ?> all = prefs(key).getAll();
        return all.containsKey(key.name()) ? all.get(key.name()) : defaultOf(key);
    }

    public static boolean getBoolean(Enum<?> key) {
        Object v = getPreferenceValue(key);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }

    public static int getInt(Enum<?> key) {
        Object v = getPreferenceValue(key);
        return v instanceof Number ? ((Number) v).intValue() : StringUtils.toInt(v == null ? null : v.toString());
    }

    public static long getLong(Enum<?> key) {
        Object v = getPreferenceValue(key);
        return v instanceof Number ? ((Number) v).longValue() : StringUtils.parseLong(v == null ? null : v.toString());
    }

    public static String getString(Enum<?> key) {
        Object v = getPreferenceValue(key);
        return v == null ? null : v.toString();
    }

    public static <T> T getObject(Enum<?> key, Class<T> type) {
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

    public static void setBoolean(Enum<?> key, boolean value) {
        prefs(key).edit().putBoolean(key.name(), value).apply();
    }

    public static void putBoolean(Enum<?> key, boolean value) {
        setBoolean(key, value);
    }

    public static void setInt(Enum<?> key, int value) {
        prefs(key).edit().putInt(key.name(), value).apply();
    }

    public static void setLong(Enum<?> key, long value) {
        prefs(key).edit().putLong(key.name(), value).apply();
    }

    public static void setString(Enum<?> key, String value) {
        prefs(key).edit().putString(key.name(), value).apply();
    }

    public static void putString(Enum<?> key, String value) {
        setString(key, value);
    }

    public static void setObject(Enum<?> key, Object value) {
        setString(key, value == null ? null : GSON.toJson(value));
    }

    /** Stores a value by its type: booleans, ints, longs and strings as such, others as JSON. */
    public static void put(Enum<?> key, Object value) {
        if (value instanceof Boolean) {
            setBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            setInt(key, (Integer) value);
        } else if (value instanceof Long) {
            setLong(key, (Long) value);
        } else if (value == null || value instanceof String) {
            setString(key, (String) value);
        } else {
            setObject(key, value);
        }
    }
}
