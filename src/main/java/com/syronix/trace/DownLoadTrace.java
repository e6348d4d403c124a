package com.syronix.trace;

import com.syronix.common.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Timing of the download and entry stages: {@link #start}/{@link #begin} mark a stage's start,
 * {@link #end}/{@link #traceEnd} log how long it took, {@link #trace} logs a point with the time
 * since the previous point.
 */
public final class DownLoadTrace {
    private static final Logger LOGGER = new Logger("DownLoadTrace", true);
    private static final Map<String, Long> STARTS = new HashMap<>();
    private static long lastPoint;

    private DownLoadTrace() {
    }

    public static synchronized void start(String stage) {
        STARTS.put(stage, System.currentTimeMillis());
        LOGGER.d("start", stage);
    }

    public static void begin(String stage) {
        start(stage);
    }

    public static synchronized void end(String stage) {
        Long started = STARTS.remove(stage);
        LOGGER.d("end", stage + (started == null ? "" : " cost " + (System.currentTimeMillis() - started) + "ms"));
    }

    public static void traceEnd(String stage) {
        end(stage);
    }

    public static synchronized void trace(String point) {
        long now = System.currentTimeMillis();
        LOGGER.d("trace", point + (lastPoint == 0 ? "" : " +" + (now - lastPoint) + "ms"));
        lastPoint = now;
        STARTS.put(point, now);
    }
}
