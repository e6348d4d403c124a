/*
 * Holds the two delays, in seconds, read from the room's STAGE switch: leaveTime before the first
 * status check and interval between later checks.
 */
package com.dradenor.yike.mvp.hx.studentsonstage;

public class StageConfig {
    /**
     * 多久请求一次 单位秒
     */
    public int interval;
    /**
     * 多久开始请求 单位秒
     */
    public int leaveTime;

    public StageConfig() {
    }

    @Override
    public String toString() {
        return "StageConfig{" +
                "leaveTime=" + leaveTime +
                ", interval=" + interval +
                '}';
    }
}
