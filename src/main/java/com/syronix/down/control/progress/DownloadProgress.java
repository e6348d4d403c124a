/*
 * Tracks overall download progress as one fraction. Callers report per-task percentages and the
 * counts of all and finished resources through recordProgress and removeProgress, and
 * computeProgress merges these into a single figure. All state is static and every method is
 * synchronized on the class, so updates from several download threads run one at a time. Between
 * calls to reset the reported figure never falls.
 */
package com.syronix.down.control.progress;

import com.syronix.down.control.util.ReportLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadProgress {

    /**
     * Maps each task key to its percentage, which computeProgress scales as 0 to 100 of one
     * resource. A repeated key replaces its earlier value and keeps its original place in the
     * order.
     */
    private static LinkedHashMap<String, Integer> taskProgress = new LinkedHashMap<>();

    private static int resourceNum;

    private static int downNum;


    private static float maxProgress = 0.00F;

    /**
     * Combines the share of finished downloads with the partial progress of the running tasks.
     * The returned value never goes below the highest value returned before the last reset.
     */
    public synchronized static float computeProgress() {
        // The clamping writes back to the shared counts. A count of 0 becomes 1, which avoids
        // division by zero. resourceNum is raised to downNum so the finished share stays at most
        // 1.
        if (resourceNum <= 0) {
            resourceNum = 1;
        }
        if (resourceNum < downNum) {
            resourceNum = downNum;
        }
        float downPos = 1.00F * downNum / resourceNum * 1.00F;
        float runPos = 0.00F;
        if (taskProgress != null) {
            for (Map.Entry<String, Integer> item : taskProgress.entrySet()) {
                // Each running task adds its percentage of one resource. With resourceNum 4,
                // downNum 1 and tasks at 50 and 30, downPos is 0.25 and runPos is 80/400 = 0.2,
                // giving 0.45.
                runPos += (float) item.getValue() * 1.00F / (resourceNum * 100.0F);
            }
        }
        float tolPos = downPos + runPos;
        // maxProgress holds the unrounded peak. A smaller total, for example after a task is
        // removed without downNum rising, is reported as that earlier peak until reset.
        if (tolPos < maxProgress) {
            tolPos = maxProgress;
        } else {
            maxProgress = tolPos;
        }
        // RoundingMode.UP rounds away from zero to two places, so 0.451 becomes 0.46.
        float tolPosRound = (float) roundUp(tolPos);
        ReportLogger.log("progress", 6000,
                "tolPos [ " + tolPosRound + " ] downPos [ " + downPos + " ] runPos [ " + runPos + " ] downNum [ " + downNum + " ] resourceNum [ " + resourceNum + " ]");
        return tolPosRound;
    }

    public synchronized static void recordProgress(String key, int progress, int resourceNu, int downNu) {
        if (taskProgress == null) {
            taskProgress = new LinkedHashMap<>();
        }
        resourceNum = resourceNu;
        downNum = downNu;
        taskProgress.put(key, progress);
    }

    public synchronized static void removeProgress(String key, int resourceNu, int downNu) {
        if (taskProgress != null) {
            taskProgress.remove(key);
        }
        resourceNum = resourceNu;
        downNum = downNu;
    }

    public synchronized static void reset() {
        if (taskProgress != null) {
            taskProgress.clear();
            // With the map dropped, the next recordProgress builds a new one. The resource counts
            // are kept until the next record or remove call.
            taskProgress = null;
        }
        maxProgress = 0.00F;
    }

    private static double roundUp(float d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(2, RoundingMode.UP);
        return bd.doubleValue();
    }
}
