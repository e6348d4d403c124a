/* Stand-in for the player engine's web-page metrics (not rebuilt): keeps the latest sample; none without the engine. */
package com.syronix.player.metric;

public class DomEventMetricManager {
    public static final Companion Companion = new Companion();
    private static final DomEventMetricManager INSTANCE = new DomEventMetricManager();
    private volatile DomEventMetric latest;

    public static final class Companion {
        private Companion() {
        }

        public DomEventMetricManager getInstance() {
            return INSTANCE;
        }
    }

    public DomEventMetric getLatestMetric() {
        return latest;
    }
}
