/*
 * Sums reported block times by place name, keeps places in first-seen order, and logs each total
 * on dump(). Every method locks the class, so recording, dumping and clearing never interleave.
 */
package com.syronix.plugin.runtimestatistical;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects main-thread block times per place (debug statistics).
 */
public final class BlockManager {
    private static final String TAG = "BlockManager";
    private static final Map<String, Long> BLOCKS = new LinkedHashMap<>();

    private BlockManager() {
    }

    public static synchronized void record(String place, long costMs) {
        Long total = BLOCKS.get(place);
        // A place seen for the first time starts from 0; for example, record("a",5) followed by
        // record("a",7) leaves a total of 12.
        BLOCKS.put(place, (total == null ? 0 : total) + costMs);
    }

    public static synchronized void dump() {
        for (Map.Entry<String, Long> entry : BLOCKS.entrySet()) {
            Log.d(TAG, entry.getKey() + ": " + entry.getValue() + "ms");
        }
    }

    public static synchronized void clear() {
        BLOCKS.clear();
    }
}
