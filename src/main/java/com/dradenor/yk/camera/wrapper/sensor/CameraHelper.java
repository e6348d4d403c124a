package com.dradenor.yk.camera.wrapper.sensor;

import android.content.Context;
import android.hardware.Sensor;

/** The sensors of the device a camera page runs on, looked up once through {@link SensorLookup}. */
public final class CameraHelper implements SensorSource {
    private final SensorLookup lookup;

    public CameraHelper(Context context) {
        lookup = new SensorLookup(context);
    }

    @Override
    public Sensor getSensor(int sensorType) {
        return lookup.getSensor(sensorType);
    }
}
