/*
 * Process-wide entry point for storing performance snapshots: it lazily wraps a PerformanceDao on
 * the shared DotDatabase and forwards each non-null entity to it.
 */
package com.dradenor.yike.dot.database.dao;

import com.baidu.homework.base.AppContextHolder;
import com.dradenor.yike.dot.database.DotDatabase;
import com.dradenor.yike.dot.database.entity.DotEntity;

/** Writes performance snapshots into the statistics database. */
public final class DotDao implements EntityWriter {
    private static volatile DotDao instance;
    private final EntityWriter writer;

    private DotDao(EntityWriter writer) {
        this.writer = writer;
    }

    public static DotDao getInstance() {
        if (instance == null) {
            synchronized (DotDao.class) {
                if (instance == null) {
                    // Built on first use from AppContextHolder's context, so that holder must be
                    // set up before the first call.
                    instance = new DotDao(new PerformanceDao(DotDatabase.getInstance(AppContextHolder.getContext())));
                }
            }
        }
        return instance;
    }

    @Override
    public void insert(DotEntity entity) {
        // Null entities are ignored.
        if (entity != null) {
            writer.insert(entity);
        }
    }
}
