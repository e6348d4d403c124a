package com.dradenor.yike.apm.monitor.model;

import com.google.gson.JsonObject;
import com.dradenor.yike.apm.model.base.BaseModel;

/**
 * RAM数据
 */
public class MemoryMetric extends BaseModel {
    /**
     * 总物理内存
     */
    public float memoryOfTotal;
    /**
     * APP使用的内存
     */
    public float memoryOfAppUsed;
    /**
     * 使用内存占总内存百分比
     */
    public float memoryOfUsedPercent;
    /**
     * 内存详情
     */
    public JsonObject memoryDetail;
}
