package com.dradenor.yike.danmu.danmaku.model.android;

/**
 * Draws danmaku onto a canvas (see {@link com.dradenor.yike.danmu.danmaku.model.impl.AndroidDisplayer});
 * its {@code DisplayerConfig} is what a cached item view is drawn with.
 */
public class AndroidDisplayer extends com.dradenor.yike.danmu.danmaku.model.impl.AndroidDisplayer {
}
