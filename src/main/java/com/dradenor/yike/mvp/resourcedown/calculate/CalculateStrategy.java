/*
 * Collects one start and end timestamp pair per type string and sums their spans into a total
 * duration, which is logged as the unzip total. setStart and setEnd may arrive in either order for
 * a type. Both fetch or create the same TimeRange, so the second call completes the pair that the
 * first one began.
 */
package com.dradenor.yike.mvp.resourcedown.calculate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.logger.Logger;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CalculateStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds one TimeRange per type. A later setStart for the same type overwrites the earlier
     * start.
     */
    private Map<String, TimeRange> timeRanges = new ConcurrentHashMap<>();

    private Logger logger = new Logger("CalculateStrategy", true);

    public static class TimeRange {
        /**
         * A value of 0 means the field has not been set yet. getTotalDuration skips any range
         * where either field is still 0.
         */
        public long start = 0;
        public long end = 0;
    }

    public void setStart(String type, long start) {
        if (PatchProxy.proxy(new Object[]{type, new Long(start)}, this, changeQuickRedirect, false, 49125, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TimeRange range;
        if ((timeRanges.containsKey(type))) {
            range = timeRanges.get(type);
            if (range == null) {
                range = new TimeRange();
            }
        } else {
            range = new TimeRange();
        }
        range.start = start;
        timeRanges.put(type, range);
    }

    public void setEnd(String type, long end) {
        if (PatchProxy.proxy(new Object[]{type, new Long(end)}, this, changeQuickRedirect, false, 49126, new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TimeRange range;
        if ((timeRanges.containsKey(type))) {
            range = timeRanges.get(type);
            if (range == null) {
                range = new TimeRange();
            }
        } else {
            range = new TimeRange();
        }
        range.end = end;
        timeRanges.put(type, range);
    }

    public long getTotalDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49127, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long tot = 0;
        Set<Map.Entry<String, TimeRange>> entrys = timeRanges.entrySet();
        for (Map.Entry<String, TimeRange> entry : entrys) {
            TimeRange value = entry.getValue();
            if (value == null) continue;
            if (value.start == 0 || value.end == 0) continue;

            // A reversed range is logged and left out, so it never adds a negative span to the
            // total.
            if (value.end < value.start) {
                logger.e("error", "计算解压有问题：：" + " value.start=" + value.start
                        + " value.end=" + value.end);
                continue;
            }
            // For example, ranges a=100..250 and b=300..280 give tot=150, because b is reversed
            // and skipped.
            tot = tot + (value.end - value.start);
        }
        logger.e("error", "计算解压总时长：tot = " + tot);
        return tot;
    }
}
