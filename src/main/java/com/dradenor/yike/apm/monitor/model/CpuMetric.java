package com.dradenor.yike.apm.monitor.model;

import com.dradenor.yike.apm.model.base.BaseModel;

/**
 * CPU数据
 */
public class CpuMetric extends BaseModel {
    /**
     * CPU使用率
     */
    public float usageOfCPU;
    /**
     * 所有核心数
     */
    public int coreCount;
    /**
     * 活动核心数
     */
    public int activeCoreCount;
    /**
     * 计算得出的CPU使用率
     */
    public float usageOfCalcedCPU;
}
