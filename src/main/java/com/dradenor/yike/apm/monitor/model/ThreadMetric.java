package com.dradenor.yike.apm.monitor.model;

import com.google.gson.JsonObject;
import com.dradenor.yike.apm.model.base.BaseModel;

/**
 * 线程数据
 */
public class ThreadMetric extends BaseModel {
    /**
     * 当前线程数量
     */
    public int threadCount;
    /**
     * 线程信息
     */
    public JsonObject threadDetail;
}
