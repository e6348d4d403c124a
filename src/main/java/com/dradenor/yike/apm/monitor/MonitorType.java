/*
 * Names the monitored categories; each index equals the constant's declaration position, from 0
 * for SIGNAL to 12.
 */
package com.dradenor.yike.apm.monitor;

/**
 * 监控类型
 */
public enum MonitorType {
    SIGNAL(0),
    CPU(1),
    MEMORY(2),
    FPS(3),
    THREAD(4),
    FD(5),
    NETWORK(6),
    CATON(7),
    APPSTATE(8),
    POWER(9),
    SCREENCAPTURE(10),

    SCREENRECORD(11),
    MEDIACARTON(12);

    public int index;

    MonitorType(int index) {
        this.index = index;
    }

}
