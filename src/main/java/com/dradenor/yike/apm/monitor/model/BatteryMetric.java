/*
 * Carries the int flag that getSnapshot copies into lowBattery.
 */
package com.dradenor.yike.apm.monitor.model;

import com.dradenor.yike.apm.model.base.BaseModel;

public class BatteryMetric extends BaseModel {
    /**
     * 是否开启如省电模式
     */
    public int lowBattery;
}
