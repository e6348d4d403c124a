package com.dradenor.yike.apm.monitor.model;

import com.google.gson.JsonObject;
import com.dradenor.yike.apm.model.base.BaseModel;

/**
 * 文件描述符数据
 */
public class FdMetric extends BaseModel {
    /**
     * 当前文件描述符个数
     */
    public int fdCount;
    /**
     * 文件描述符详情
     */
    public JsonObject fdDetail;
}
