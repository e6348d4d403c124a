/*
 * Carries the network type string copied into each snapshot's netType.
 */
package com.dradenor.yike.apm.monitor.model;

import com.dradenor.yike.apm.model.base.BaseModel;

/**
 * 网络数据
 */
public class NetworkMetric extends BaseModel {
    public String netType;
}
