/*
 * Contract for a mutable set of danmaku, where adding and removing report success.
 */
package com.dradenor.yike.danmu.danmaku.model;

/**
 * A set of comments.
 */
public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    void clear();
}
