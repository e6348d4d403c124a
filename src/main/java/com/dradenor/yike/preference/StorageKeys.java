package com.dradenor.yike.preference;

/**
 * Keys of values the course pages keep in the app's key-value store.
 */
public enum StorageKeys {
    /** The cache info the course outline page last received, sent back with its next request. */
    STORAGE_SET_GOTO_COURSE_CACHE_INFO
}
