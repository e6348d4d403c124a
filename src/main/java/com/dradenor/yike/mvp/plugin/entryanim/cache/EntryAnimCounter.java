/*
 * Keeps a per-lesson count of classroom entries in a map stored under KEY_ENTRY_COUNT, and reports
 * whether a lesson has reached a given limit. increment and getCount synchronize on the same
 * singleton, so a read cannot interleave with increment's read-modify-write of the map. Counts are
 * keyed by the lesson id as a string.
 */
package com.dradenor.yike.mvp.plugin.entryanim.cache;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.cache.CpuThreadConfig;
import com.dradenor.yike.mvp.util.MapUtils;

import java.util.Map;

public final class EntryAnimCounter extends MapUtils {

    public static final EntryAnimCounter instance = new EntryAnimCounter();
    public static ChangeQuickRedirect changeQuickRedirect;

    private EntryAnimCounter() {

    }

    /**
     * 播放次数是否达上限
     */
    public final boolean hasReachedLimit(String lessonId, int limit) {
        // When a Robust patch in changeQuickRedirect supports this call, its result replaces the
        // body below, as in the other patched methods here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonId, new Integer(limit)}, this, changeQuickRedirect, false, 44491, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(lessonId, "lessonId");
        // With limit 3, a count of 3 returns true and a count of 2 returns false.
        return getCount(lessonId) >= limit;
    }

    /**
     * 拿出指定课的进入教室的次数
     */
    private synchronized int getCount(String lessonId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lessonId}, this, changeQuickRedirect, false, 44492, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Map<String, Integer> leaveMap = (Map) getOrCreateMap(EntryAnimPreference.KEY_ENTRY_COUNT);
        Integer safeInt = getSafeInt(leaveMap, lessonId);
        Intrinsics.checkNotNullExpressionValue(safeInt, "getSafeInt(leaveMap, lessonId)");
        return safeInt.intValue();
    }

    /**
     * 添加指定课的进入教室的次数
     */
    public final synchronized void increment(long lessonId) {
        if (PatchProxy.proxy(new Object[]{new Long(lessonId)}, this, changeQuickRedirect, false, 44493, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Turns the long id into the same string key that hasReachedLimit receives, so lesson 123
        // is counted under "123".
        String lid = String.valueOf(lessonId);
        Map<String, Integer> leaveMap = (Map) getOrCreateMap(EntryAnimPreference.KEY_ENTRY_COUNT);
        leaveMap.put(lid, MapUtils.getSafeInt(leaveMap, lid) + 1);
        MapUtils.clearIfLarge(leaveMap);
        // Writes the updated map back under the same key after each increment.
        CpuThreadConfig.putObject(EntryAnimPreference.KEY_ENTRY_COUNT, leaveMap);
    }
}
