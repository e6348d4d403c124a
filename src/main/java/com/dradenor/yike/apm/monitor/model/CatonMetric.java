/*
 * Holds the main-loop interval that getSnapshot copies into mainThreadTime, plus JSON thread
 * detail.
 */
package com.dradenor.yike.apm.monitor.model;

import com.google.gson.JsonObject;
import com.dradenor.yike.apm.model.base.BaseModel;

public class CatonMetric extends BaseModel {
    /**
     * 主线程循环的时间间隔
     */
    public long timeIntervalOfMainLoop;

    public JsonObject threadDetail;
}
