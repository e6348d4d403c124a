package com.dradenor.yike.danmu.danmaku.model.android;

/** A set of danmaku in time order (see {@link com.dradenor.yike.danmu.danmaku.model.impl.Danmakus}). */
public class Danmakus extends com.dradenor.yike.danmu.danmaku.model.impl.Danmakus {
}
