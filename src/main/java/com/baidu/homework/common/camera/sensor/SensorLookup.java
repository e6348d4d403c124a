package com.baidu.homework.common.camera.sensor;

import android.hardware.Sensor;

/**
 * SensorLookup
 */
public interface SensorLookup {

    /**
     * desc: 查找Sensor
     *
     * @param type 类型
     * @return Sensor
     */
    Sensor findSensor(int type);
}
