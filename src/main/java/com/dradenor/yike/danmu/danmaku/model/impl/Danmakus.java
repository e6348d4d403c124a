/*
 * Keeps danmaku sorted by time in a list. addItem places each item after every item with an equal
 * or earlier time, and getItems hands out a copy.
 */
package com.dradenor.yike.danmu.danmaku.model.impl;

import com.dradenor.yike.danmu.danmaku.model.BaseDanmaku;
import com.dradenor.yike.danmu.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of danmaku, kept in time order.
 */
public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    public boolean addItem(BaseDanmaku danmaku) {
        // Null is refused with false and nothing is added.
        if (danmaku == null) {
            return false;
        }
        int i = items.size();
        // Steps back from the end past later items, so equal times keep arrival order. For
        // example, with times 1, 3, 5 a new 3 stops at index 2 and goes after the existing 3.
        while (i > 0 && items.get(i - 1).getTime() > danmaku.getTime()) {
            i--;
        }
        items.add(i, danmaku);
        return true;
    }

    public boolean removeItem(BaseDanmaku danmaku) {
        return items.remove(danmaku);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void clear() {
        items.clear();
    }

    public List<BaseDanmaku> getItems() {
        // A copy, so callers cannot break the ordering of the internal list.
        return new ArrayList<>(items);
    }
}
