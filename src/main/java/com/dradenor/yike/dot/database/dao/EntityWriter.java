/*
 * Sink that DotDao forwards non-null performance snapshots to; PerformanceDao is one.
 */
package com.dradenor.yike.dot.database.dao;

import com.dradenor.yike.dot.database.entity.DotEntity;

/** Stores performance rows. */
public interface EntityWriter {
    void insert(DotEntity entity);
}
