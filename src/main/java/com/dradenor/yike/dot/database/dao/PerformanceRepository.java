/*
 * Process-wide entry point that forwards TraceEntity records to the database's performance saver,
 * using one lazily created instance and serializing writes on it.
 */
package com.dradenor.yike.dot.database.dao;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.dot.database.DotDatabase;
import com.dradenor.yike.dot.database.entity.TraceEntity;

public class PerformanceRepository {
    public static ChangeQuickRedirect changeQuickRedirect;

    // holder idiom: the instance is created on first access
    public  static  class Holder {
        static PerformanceRepository INSTANCE = new PerformanceRepository();
    }

    private PerformanceRepository(){};

    public static PerformanceRepository getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Synchronized on the singleton, so concurrent save calls run one at a time; the database and
     * saver are looked up again on every call.
     */
    public synchronized void save(TraceEntity  traceEntity){
        if (PatchProxy.proxy(new Object[]{traceEntity}, this, changeQuickRedirect, false, 36415, new Class[]{TraceEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        DotDatabase.getInstance(AppContextHolder.getContext()).performanceSaver().insert(traceEntity);
    }
}
