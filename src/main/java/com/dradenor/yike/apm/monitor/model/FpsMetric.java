package com.dradenor.yike.apm.monitor.model;

import com.dradenor.yike.apm.model.base.BaseModel;

/**
 * FPS(frame per second)
 */
public class FpsMetric extends BaseModel {
    /**
     * 平均每秒帧率
     */
    public int averageFps;
    /**
     * 卡顿计数
     */
    public int caton;
    /**
     * 最大帧率
     */
    public int highestFps;
    /**
     * 最低帧率
     */
    public int lowestFps;
    /**
     * 实时帧率
     */
    public int realTimeFps;
}
