/*
 * Persists YearSeasonData under one preference key and answers whether a stored entry matches a
 * given year and season. setYearSeason reads the whole object, overwrites one map entry and writes
 * it back, while isThisYearSeason reads it and compares. GCommand passes the user id as the year
 * argument, so each user keeps one season.
 */
package com.dradenor.yike.mvp.windoworder.util;

import com.baidu.homework.livecommon.util.LivePreferenceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public enum YearSeasonPreference implements LivePreferenceUtils.DefaultValueInterface {

    KEY_LOCAL_YEAR_SEASON(new YearSeasonData());

    public static ChangeQuickRedirect changeQuickRedirect;
    static String namespace;
    private Object defaultValue;

    @Override
    public String getNameSpace() {
        String str;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51389, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The simple class name is computed on the first call and cached in a static shared by all
        // constants, so later calls return the cached value.
        if (namespace == null) {
            str = getDeclaringClass().getSimpleName();
        } else {
            str = namespace;
        }
        namespace = str;
        return namespace;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    private YearSeasonPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    private static YearSeasonData getYearSeason() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 51390, new Class[0], YearSeasonData.class);
        if (result.isSupported) {
            return (YearSeasonData) result.result;
        }
        return LivePreferenceUtils.getObject(KEY_LOCAL_YEAR_SEASON, YearSeasonData.class);
    }

    public static void setYearSeason(long year, long season) {
        if (PatchProxy.proxy(new Object[]{new Long(year), new Long(season)}, null, changeQuickRedirect, true, 51391, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        YearSeasonData data = getYearSeason();
        // There is one entry per key: calling again with the same first argument replaces the old
        // season. For example, (100, 3) followed by (100, 4) leaves only season 4.
        data.yearSeasonMap.put(Long.valueOf(year), new YearSeasonData.YearSeasonEntry(year, season));
        LivePreferenceUtils.setObject(KEY_LOCAL_YEAR_SEASON, data);
    }

    public static boolean isThisYearSeason(long year, long season) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(year), new Long(season)}, null, changeQuickRedirect, true, 51392, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The key and the year are equal by construction, so at most one entry matches. With (100,
        // 3) stored, asking (100, 3) gives true and (100, 4) gives false, while an unknown 200
        // falls through to false.
        for (Map.Entry<Long, YearSeasonData.YearSeasonEntry> entry : getYearSeason().yearSeasonMap.entrySet()) {
            if (entry.getValue().year == year) {
                return entry.getValue().season == season;
            }
        }
        return false;
    }
}
