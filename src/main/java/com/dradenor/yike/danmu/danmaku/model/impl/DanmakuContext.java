package com.dradenor.yike.danmu.danmaku.model.impl;

import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;

import java.util.HashMap;

/**
 * The settings a danmaku view runs with (lines per type, overlapping, speed, text scale, how items
 * are drawn) and the factory of its danmaku.
 */
public class DanmakuContext {

    /** Makes danmaku of a type (1 scrolls right to left). */
    public static class DanmakuFactory {
        public BaseDanmaku createDanmaku(int type) {
            BaseDanmaku danmaku = new BaseDanmaku();
            return danmaku;
        }
    }

    public DanmakuFactory danmakuFactory = new DanmakuFactory();
    public final HashMap<Integer, Integer> maximumLines = new HashMap<>();
    public final HashMap<Integer, Boolean> preventOverlapping = new HashMap<>();
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public ViewCacheStuffer<?> cacheStuffer;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setMaximumLines(HashMap<Integer, Integer> lines) {
        maximumLines.clear();
        if (lines != null) {
            maximumLines.putAll(lines);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(HashMap<Integer, Boolean> overlapping) {
        preventOverlapping.clear();
        if (overlapping != null) {
            preventOverlapping.putAll(overlapping);
        }
        return this;
    }

    /** proxy: an optional hook around the stuffer (none needed here). */
    public DanmakuContext setCacheStuffer(ViewCacheStuffer<?> stuffer, Object proxy) {
        this.cacheStuffer = stuffer;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        this.scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        this.scaleTextSize = scale;
        return this;
    }
}
