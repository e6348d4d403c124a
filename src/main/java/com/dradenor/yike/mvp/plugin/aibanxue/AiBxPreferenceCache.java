/*
 * Stores per-lesson reminder counts and several string sets for the AI companion feature. Leave
 * counts and distance counts each live in one HashMap keyed by lesson id and stored through
 * CpuThreadConfig. Record methods load that map, increment one entry, trim the map and write the
 * whole map back; getters only read. String sets go through LivePreferenceUtils under separate
 * keys. The public methods are static synchronized on the class, so one record call's
 * load-modify-store cannot interleave with any other synchronized method here.
 */
package com.dradenor.yike.mvp.plugin.aibanxue;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.CpuThreadConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * AI伴学的缓存处理
 */
public class AiBxPreferenceCache {

    /**
     * Hook passed to PatchProxy.proxy by each proxied method here; the two introduced-id methods
     * at the end do not use the proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取AI伴学离席提醒次数
     */
    public static synchronized int getLeaveCount(String lessonId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lessonId}, null, changeQuickRedirect, true, 43332, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Keys are the decimal text that recordLeave writes with String.valueOf(long), so "12"
        // matches but "012" reads 0; a missing map or entry also gives 0.
        return readCount(loadCountMap(AiBxPreference.KEY_AI_BX_LEAVE), lessonId);
    }

    /**
     * 获取AI伴学距离监测提醒次数
     */
    public static synchronized int getDistanceCount(String lessonId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lessonId}, null, changeQuickRedirect, true, 43333, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Same lookup as getLeaveCount, but in the separate distance map.
        return readCount(loadCountMap(AiBxPreference.KEY_AI_BX_DISTANCE), lessonId);
    }

    /**
     * 记录AI伴学离席提醒使用情况
     */
    public static synchronized void recordLeave(long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 43334, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String key = String.valueOf(lessonId);
        HashMap<String, Integer> stats = loadCountMap(AiBxPreference.KEY_AI_BX_LEAVE);
        // readCount normalises the stored value first, so a stored 2.0 becomes 3 after this
        // increment.
        stats.put(key, Integer.valueOf(readCount(stats, key).intValue() + 1));
        // Trimming runs after the increment. The 101st distinct lesson therefore empties the whole
        // map, including the count just written, and the empty map is what gets saved.
        trimCounts(stats);
        // The whole map is written back under the same key that loadCountMap read.
        CpuThreadConfig.putObject(AiBxPreference.KEY_AI_BX_LEAVE, (Object) stats);
    }

    /**
     * 记录AI伴学距离监测提醒使用情况, 按课程id存储
     */
    public static synchronized void recordDistance(long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId)}, null, changeQuickRedirect, true, 43335, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String key = String.valueOf(lessonId);
        HashMap<String, Integer> stats = loadCountMap(AiBxPreference.KEY_AI_BX_DISTANCE);
        stats.put(key, Integer.valueOf(readCount(stats, key).intValue() + 1));
        trimCounts(stats);
        CpuThreadConfig.putObject(AiBxPreference.KEY_AI_BX_DISTANCE, (Object) stats);
    }

    /**
     * Writes the ice-break set under the key that getIceBreak reads.
     */
    public static synchronized void setIceBreak(Set<String> b) {
        if (PatchProxy.proxy(new Object[]{b}, null, changeQuickRedirect, true, 43336, new Class[]{Set.class}, Void.TYPE).isSupported) {
            return;
        }
        LivePreferenceUtils.setStringSet(AiBxPreference.KEY_AI_BX_ICE_BREAK, b);
    }

    public static synchronized Set<String> getRewardTarget() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 43337, new Class[0], Set.class);
        if (proxy.isSupported) {
            return (Set) proxy.result;
        }
        return LivePreferenceUtils.getStringSet(AiBxPreference.KEY_AI_BX_REWARD_TARGET);
    }

    /**
     * Writes the reward-target set under the key that getRewardTarget reads; this key is separate
     * from the ice-break key.
     */
    public static synchronized void setRewardTarget(Set<String> b) {
        if (PatchProxy.proxy(new Object[]{b}, null, changeQuickRedirect, true, 43338, new Class[]{Set.class}, Void.TYPE).isSupported) {
            return;
        }
        LivePreferenceUtils.setStringSet(AiBxPreference.KEY_AI_BX_REWARD_TARGET, b);
    }

    public static synchronized Set<String> getIceBreak() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 43339, new Class[0], Set.class);
        if (proxy.isSupported) {
            return (Set) proxy.result;
        }
        return LivePreferenceUtils.getStringSet(AiBxPreference.KEY_AI_BX_ICE_BREAK);
    }

    private static HashMap<String, Integer> loadCountMap(AiBxPreference key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 43340, new Class[]{AiBxPreference.class}, HashMap.class);
        if (proxy.isSupported) {
            return (HashMap) proxy.result;
        }
        // Anything that is not a HashMap, including a null result, yields a fresh empty map that
        // callers may change and store.
        Object decodeBean = CpuThreadConfig.getObject(key, HashMap.class);
        if (decodeBean instanceof HashMap) {
            return (HashMap) decodeBean;
        }
        return new HashMap<>();
    }

    /**
     * Converts a stored count to Integer. Null, unknown types and unparsable strings give 0, a
     * Double is truncated (2.9 gives 2), and a String such as "3" is parsed to 3.
     */
    private static Integer readCount(Map<String, ?> stats, String key) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{stats, key}, null, changeQuickRedirect, true, 43341, new Class[]{Map.class, String.class}, Integer.class);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        Object value = stats.get(key);
        if (value == null) {
            return 0;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Double) {
            return Integer.valueOf(((Double) value).intValue());
        }
        if (value instanceof String) {
            try {
                return Integer.valueOf(Integer.parseInt((String) value));
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    private static void trimCounts(Map<String, ?> stats) {
        // The map is cleared only when it holds more than 100 entries and the proxy does not take
        // over; clearing drops every lesson's count, not just the oldest ones.
        if (!PatchProxy.proxy(new Object[]{stats}, null, changeQuickRedirect, true, 43342, new Class[]{Map.class}, Void.TYPE).isSupported && stats.size() > 100) {
            stats.clear();
        }
    }

    /** The lessons whose ice-breaker page was shown. */
    public static synchronized Set<String> getIntroducedIds() {
        return LivePreferenceUtils.getStringSet(AiBxPreference.KEY_AI_BX_INTRODUCED);
    }

    /**
     * Writes ids under the same key that getIntroducedIds reads.
     */
    public static synchronized void saveIntroducedIds(Set<String> ids) {
        LivePreferenceUtils.setStringSet(AiBxPreference.KEY_AI_BX_INTRODUCED, ids);
    }
}
