package com.dradenor.yike.mvp.resourcedown.util;

/**
 * Keys under which the download page keeps the room's measured screen size (0 until measured).
 */
public enum CacheScreenSizePreference {
    KEY_SCREEN_SIZE_WIDTH,
    KEY_SCREEN_SIZE_HEIGHT
}
