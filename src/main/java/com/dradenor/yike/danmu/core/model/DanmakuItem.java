package com.dradenor.yike.danmu.core.model;

import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;

/**
 * A chat danmaku: a danmaku with its own text size.
 */
public class DanmakuItem extends BaseDanmaku {
    public float textSize;
}
