/*
 * Static helpers for string-keyed maps: turning a status bean into a map of integers, reading an
 * entry as an Integer with 0 as the fallback, emptying a map once it grows past 100 entries, and
 * getting or creating a stored map. Conversion and lookup go through the CpuThreadConfig helpers,
 * and a missing or non-map result is replaced by a new empty HashMap.
 */
package com.dradenor.yike.mvp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.CpuThreadConfig;
import com.syronix.common.cache.model.AdxAdExchangeStatus;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static HashMap<String, Integer> toIntegerMap(AdxAdExchangeStatus bean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bean}, null, changeQuickRedirect, true, 50441,
                new Class[]{AdxAdExchangeStatus.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap<String, Integer>) result.result;
        }
        Object obj = CpuThreadConfig.convert(bean, HashMap.class);
        // Anything other than a HashMap, null included, falls through to an empty map.
        if (obj instanceof HashMap) {
            return (HashMap<String, Integer>) obj;
        }
        return new HashMap<>();
    }

    /**
     * map must be non-null. Converts by runtime type: an Integer as is, a Double truncated, a
     * String parsed as a decimal int; an absent key, a null value, an unparsable string or any
     * other type gives 0. For example 3.9 gives 3, "-7" gives -7, and "3.5" or a Long gives 0.
     */
    public static Integer getInt(Map<String, ?> map, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map, key}, null, changeQuickRedirect, true, 50442,
                new Class[]{Map.class, String.class}, Integer.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Object value = map.get(key);
        if (value == null) {
            return 0;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Double) {
            // intValue truncates toward zero, so -2.7 gives -2; values outside the int range clamp
            // to Integer.MAX_VALUE or MIN_VALUE.
            return ((Double) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static void clearIfLarge(Map<String, ?> map) {
        if (PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 50443, new Class[]{Map.class},
                void.class).isSupported) {
            return;
        }
        // A map with exactly 100 entries is kept; one with 101 is emptied entirely, not trimmed.
        if (map.size() > 100) {
            map.clear();
        }
    }

    /** The same as {@link #getInt}. */
    public static Integer getSafeInt(Map<String, ?> map, String key) {
        return getInt(map, key);
    }

    /** The map stored under key, or a new empty one when none is stored. */
    public static Map<String, Object> getOrCreateMap(Object key) {
        Map<String, Object> map = com.syronix.common.cache.CpuThreadConfig.getObject(key, HashMap.class);
        return map == null ? new HashMap<>() : map;
    }
}
