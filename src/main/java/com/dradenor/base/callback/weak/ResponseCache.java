/*
 * Contract for storing objects under int keys and removing them by key.
 */
package com.dradenor.base.callback.weak;

public interface ResponseCache {
    void put(int i, Object obj);

    boolean remove(int i);
}
