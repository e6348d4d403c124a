package com.dradenor.yike.danmu.core.model.impl;

import com.dradenor.yike.danmu.core.model.CollectionUtils;

/**
 * The (initially empty) collection the chat danmaku layer starts with.
 */
public class DanmakuCollection extends CollectionUtils {
}
