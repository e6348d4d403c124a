/* Stand-in for the stream player engine's render monitor (not rebuilt): keeps whether it is on and its thresholds. */
package com.syronix.player.monitor.render;

public class StreamRenderMonitor {
    private static final StreamRenderMonitor INSTANCE = new StreamRenderMonitor();
    private volatile boolean enabled;
    private volatile int[] config = new int[0];

    public static StreamRenderMonitor getInstance() {
        return INSTANCE;
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setConfig(int fluencyFrames, int sampleInterval, int movieFrameTime, int oneFrameTime, int lowFullFramesScore,
                          int bigJankyThreshold, int bigJankyThresholdScore, int jankyThreshold, int jankyThresholdScore,
                          int latentJankyThreshold, int latentJankyThresholdScore, int structureThreshold,
                          int decodeThreshold, int sinkThreshold) {
        config = new int[]{fluencyFrames, sampleInterval, movieFrameTime, oneFrameTime, lowFullFramesScore, bigJankyThreshold,
                bigJankyThresholdScore, jankyThreshold, jankyThresholdScore, latentJankyThreshold, latentJankyThresholdScore,
                structureThreshold, decodeThreshold, sinkThreshold};
    }
}
