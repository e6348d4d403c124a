package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.baidu.homework.livecommon.LiveContext;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The live modules' settings, kept in SharedPreferences. A key is an enum constant that is a
 * {@link DefaultValueInterface} (or a {@link PreferenceUtils.PreferenceKey}): its namespace names
 * the file, its name the entry, and a value never set reads as its default. User keys are kept
 * per signed-in user. Objects are stored as JSON.
 */
public final class LivePreferenceUtils {

    /** A preference key: its file, its default value, and whether it is kept per user. */
    public interface DefaultValueInterface {
        String getNameSpace();

        Object getDefaultValue();

        default boolean isUser() {
            return false;
        }

        String name();
    }

    private LivePreferenceUtils() {
    }

    private static SharedPreferences prefs(Object key) {
        String ns;
        if (key instanceof DefaultValueInterface) {
            ns = ((DefaultValueInterface) key).getNameSpace();
        } else if (key instanceof PreferenceUtils.PreferenceKey) {
            ns = ((PreferenceUtils.PreferenceKey) key).getNameSpace();
        } else {
            ns = key.getClass().getSimpleName();
        }
        return LiveContext.getApplication().getSharedPreferences(ns, Context.MODE_PRIVATE);
    }

    private static String entry(Object key) {
        String name = key instanceof Enum ? ((Enum<?>) key).name()
                : key instanceof DefaultValueInterface ? ((DefaultValueInterface) key).name() : String.valueOf(key);
        if (key instanceof DefaultValueInterface && ((DefaultValueInterface) key).isUser()) {
            name = name + "_" + LiveContext.getInstance().getUid();
        }
        return name;
    }

    private static Object defaultOf(Object key) {
        if (key instanceof DefaultValueInterface) {
            return ((DefaultValueInterface) key).getDefaultValue();
        }
        if (key instanceof PreferenceUtils.PreferenceKey) {
            return ((PreferenceUtils.PreferenceKey) key).getDefaultValue();
        }
        return null;
    }

    // ---- reading ----

    public static boolean contains(Object key) {
        return prefs(key).contains(entry(key));
    }

    /** The stored value as it was saved, or the key's default. */
    public static Object getValue(Object key) {
        Map<String, ?> all = prefs(key).getAll();
        String entry = entry(key);
        return all.containsKey(entry) ? all.get(entry) : defaultOf(key);
    }

    /** {@link #getValue}, typed as the caller needs it. */
    @SuppressWarnings("unchecked")
    public static <T> T getPreference(Object key) {
        return (T) getValue(key);
    }

    public static boolean getBoolean(Object key) {
        Object v = getValue(key);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }

    public static long getLong(Object key) {
        Object v = getValue(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0L : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int getInt(Object key) {
        return (int) getLong(key);
    }

    public static String getString(Object key) {
        Object v = getValue(key);
        return v == null ? null : v.toString();
    }

    @SuppressWarnings("unchecked")
    public static Set<String> getStringSet(Object key) {
        Object v = getValue(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : new HashSet<>();
    }

    /** The stored JSON read as {@code type}; null when there is none or it does not parse. */
    public static <T> T getObject(Object key, Class<T> type) {
        Object v = getValue(key);
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        String json = v == null ? null : v.toString();
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JsonUtil.getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- writing ----

    /** Stores a value by its type: boolean, int, long, float, String, a set of strings, or JSON. */
    @SuppressWarnings("unchecked")
    public static void put(Object key, Object value) {
        SharedPreferences.Editor editor = prefs(key).edit();
        String entry = entry(key);
        if (value == null) {
            editor.remove(entry);
        } else if (value instanceof Boolean) {
            editor.putBoolean(entry, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(entry, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(entry, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(entry, (Float) value);
        } else if (value instanceof String) {
            editor.putString(entry, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(entry, new HashSet<>((Set<String>) value));
        } else {
            editor.putString(entry, JsonUtil.getGson().toJson(value));
        }
        editor.apply();
    }

    public static void setPreference(Object key, Object value) {
        put(key, value);
    }

    public static void setBoolean(Object key, boolean value) {
        put(key, value);
    }

    public static void putBoolean(Object key, boolean value) {
        put(key, value);
    }

    public static void setInt(Object key, int value) {
        put(key, value);
    }

    public static void putInt(Object key, int value) {
        put(key, value);
    }

    public static void setLong(Object key, long value) {
        put(key, value);
    }

    public static void setString(Object key, String value) {
        put(key, value);
    }

    public static void putString(Object key, String value) {
        put(key, value);
    }

    public static void setStringSet(Object key, Set<String> value) {
        put(key, value);
    }

    public static void putStringSet(Object key, Set<String> value) {
        put(key, value);
    }

    public static void setObject(Object key, Object value) {
        put(key, value == null ? null : JsonUtil.getGson().toJson(value));
    }

    public static void putObject(Object key, Object value) {
        setObject(key, value);
    }
}
