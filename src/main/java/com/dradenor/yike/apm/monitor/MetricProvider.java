/*
 * Declares one method exposing media metrics as a MediaCartonMetric.
 */
package com.dradenor.yike.apm.monitor;

import com.dradenor.yike.apm.monitor.model.MediaCartonMetric;

public interface MetricProvider {
    public MediaCartonMetric getMetric();
}
