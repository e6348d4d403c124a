/*
 * Extends the danmaku view settings with per-style values, a merging flag, a text scale and a cap
 * on visible items, and swaps in a factory that makes DanmakuItem. Each setter returns this so
 * calls can chain. setScrollSpeedFactor is overridden only to narrow its return type.
 */
package com.dradenor.yike.danmu.core.model.impl;

import com.dradenor.yike.danmu.core.model.DanmakuItem;
import com.dradenor.yike.danmu.danmaku.model.impl.DanmakuContext;

import java.util.HashMap;

/**
 * The settings of the chat danmaku layer: style per type, merging, speed, text scale, lines and
 * the most danmaku on screen; its factory makes chat danmaku.
 */
public class ConfigStatus extends DanmakuContext {

    /** Makes chat danmaku. */
    public static class ItemFactory extends DanmakuFactory {
        @Override
        public DanmakuItem createDanmaku(int type) {
            return new DanmakuItem();
        }
    }

    /**
     * This field hides the inherited danmakuFactory; the constructor copies it into the parent
     * field, so code that sees only DanmakuContext also gets DanmakuItem.
     */
    public final ItemFactory danmakuFactory = new ItemFactory();
    public final HashMap<Integer, float[]> styles = new HashMap<>();
    public boolean mergingEnabled = true;
    public float textScale = 1f;
    public int maxVisibleCount;

    public ConfigStatus() {
        super.danmakuFactory = danmakuFactory;
    }

    public static ConfigStatus create() {
        return new ConfigStatus();
    }

    public ConfigStatus setStyle(int style, float[] values) {
        // A later call for the same style replaces the earlier array, and the array is stored by
        // reference.
        styles.put(style, values);
        return this;
    }

    public ConfigStatus setMergingEnabled(boolean enabled) {
        this.mergingEnabled = enabled;
        return this;
    }

    @Override
    public ConfigStatus setScrollSpeedFactor(float factor) {
        super.setScrollSpeedFactor(factor);
        return this;
    }

    public ConfigStatus setTextScale(float scale) {
        this.textScale = scale;
        // textScale keeps the value here while setScaleTextSize writes the parent's scaleTextSize,
        // so the two stay equal.
        setScaleTextSize(scale);
        return this;
    }

    public ConfigStatus setMaxLines(HashMap<Integer, Integer> lines) {
        // The parent clears its line table before copying, so this replaces the table entirely;
        // null leaves it empty.
        setMaximumLines(lines);
        return this;
    }

    public ConfigStatus setMaxVisibleCount(int count) {
        this.maxVisibleCount = count;
        return this;
    }
}
