package com.dradenor.yike.danmu.core.model;

import com.dradenor.yike.danmu.danmaku.model.DanmakuTimer;

/**
 * The danmaku clock as the chat danmaku layer sees it.
 */
public class LastPcContent extends DanmakuTimer {
}
