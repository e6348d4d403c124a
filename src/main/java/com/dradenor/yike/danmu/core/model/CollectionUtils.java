package com.dradenor.yike.danmu.core.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered collection of danmaku items of the render engine, walked with a {@link Filter}.
 */
public class CollectionUtils {
    protected final List<Object> items = new ArrayList<>();

    public synchronized void add(Object item) {
        items.add(item);
    }

    public synchronized boolean remove(Object item) {
        return items.remove(item);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized void clear() {
        items.clear();
    }

    /** Walks the items in order until the filter answers 1 (stop). */
    public void forEach(Filter filter) {
        List<Object> copy;
        synchronized (this) {
            copy = new ArrayList<>(items);
        }
        for (Iterator<Object> it = copy.iterator(); it.hasNext(); ) {
            if (filter.filter(it.next()) == 1) {
                break;
            }
        }
    }

    /** Decides for each item: 0 go on, 1 stop. */
    public abstract static class Filter {
        public abstract int filter(Object item);
    }
}
