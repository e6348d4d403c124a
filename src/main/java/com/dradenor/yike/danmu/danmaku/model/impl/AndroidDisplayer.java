package com.dradenor.yike.danmu.danmaku.model.impl;

import android.graphics.Canvas;

/**
 * Draws danmaku onto a canvas; its config is what a cached item view is drawn with.
 */
public class AndroidDisplayer {

    /** Drawing settings of one frame. */
    public static class DisplayerConfig {
        public float scaleTextSize = 1f;
        public int alpha = 255;
    }

    private final DisplayerConfig config = new DisplayerConfig();
    private Canvas canvas;

    public DisplayerConfig getConfig() {
        return config;
    }
}
