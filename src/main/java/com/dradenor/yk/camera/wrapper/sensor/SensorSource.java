/*
 * Lets callers look up a device sensor by its type code.
 */
package com.dradenor.yk.camera.wrapper.sensor;

import android.hardware.Sensor;

public interface SensorSource {
    public Sensor getSensor(final int sensorType);
}
