package com.dradenor.yike.apm.monitor.model;

import com.dradenor.yike.apm.model.base.BaseModel;

/**
 * 用于单次采集动作所需要的所有数据汇总
 */
public class SnapshotMetric extends BaseModel {

    /**
     * 卡顿
     */
    public int lag;
    /**
     * 实时帧率
     */
    public int fps;
    /**
     * CPU使用率
     */
    public float cpuUsage;

    /**
     * 计算得出的CPU使用率
     */
    public float calcedCpuUsage;
    /**
     * 所有核心数
     */
    public int coresCount;

    /**
     * 活动核心数
     */
    public int activeCoresCount;

    /**
     * 总物理内存
     */
    public float memoryOfSystem;
    /**
     * APP使用的内存
     */

    public float memoryOfAppUsed;
    /**
     * 内存占用百分比
     */
    public float percentOfAppUsedMemory;
    /**
     * 线程计数
     */
    public int threadCount;
    /**
     * 文件描述符
     */
    public int fdCount;

    /**
     * 主线程循环时间消耗
     */
    public float mainThreadTime;
    /**
     * 省电模式
     */
    public int lowBattery;
    /**
     * 网络状况
     */
    public String netType;

    /**
     * 截屏次数(上报后需要置空)
     */
    public int userScreenShot;

    /**
     * 录屏次数
     */
    public int userScreenRecord;

    /**
     * 介质卡顿数据
     */
    public MediaCartonMetric mediaCartonModel = new MediaCartonMetric();
}
