/*
 * Declares the single write operation that PerformanceRepository.save calls with each TraceEntity.
 */
package com.dradenor.yike.dot.database.dao;

import com.dradenor.yike.dot.database.entity.TraceEntity;

public interface PerformanceSaver {
    void insert(TraceEntity entity);
}
