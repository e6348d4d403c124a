/*
 * Defines the collector lifecycle of init, launch, getMetric and stop; reset defaults to doing
 * nothing.
 */
package com.dradenor.yike.apm.monitor.base;

import com.dradenor.yike.apm.model.base.BaseModel;

/**
 * 负责实际数据采集的工作类，每个实体负责各自模块的数据采集
 */
public interface Eye {
    void init();

    void launch();

    BaseModel getMetric();

    void stop();

    default void reset() {}
}
