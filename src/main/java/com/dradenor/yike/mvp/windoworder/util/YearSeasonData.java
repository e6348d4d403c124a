/*
 * Serializable holder kept in preferences that maps a long key to a year and season pair;
 * YearSeasonPreference keys each entry by its year field.
 */
package com.dradenor.yike.mvp.windoworder.util;

import java.io.Serializable;
import java.util.HashMap;

public class YearSeasonData implements Serializable {

    YearSeasonData(){}
    public HashMap<Long, YearSeasonEntry> yearSeasonMap = new HashMap<>();

    public static class YearSeasonEntry {
        public long year;
        public long season;

        public YearSeasonEntry(long year, long season) {
            this.year = year;
            this.season = season;
        }
    }
}
