/*
 * Looks up a hardware sensor by type in the device's full sensor list, which is fetched from the
 * application-context SensorManager once and then cached for later lookups. It returns the first
 * sensor whose type matches. It returns null when no manager is available, when no sensor matches,
 * or when anything thrown during the lookup is caught.
 */
package com.baidu.homework.common.camera.sensor;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * SensorFinder
 */
public final class SensorFinder implements SensorLookup {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    /**
     * volatile so a list cached by one thread is seen by others; a race between threads only
     * repeats the fetch.
     */
    private volatile List<Sensor> cachedSensors;

    public SensorFinder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public Sensor findSensor(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 5415, new Class[]{Integer.TYPE}, Sensor.class);
        if (result.isSupported) {
            return (Sensor) result.result;
        }
        try {
            List<Sensor> list = this.cachedSensors;
            if (list == null) {
                // If the service is missing or is not a SensorManager, list stays null and nothing
                // is cached, so the next call tries again.
                Object systemService = this.context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
                if (!(systemService instanceof SensorManager)) {
                    systemService = null;
                }
                SensorManager sensorManager = (SensorManager) systemService;
                // -1 is Sensor.TYPE_ALL, which requests sensors of every type.
                list = sensorManager != null ? sensorManager.getSensorList(-1) : null;
            }
            this.cachedSensors = list;
            List<Sensor> list2 = this.cachedSensors;
            if (list2 != null) {
                // The first match wins when several sensors share the same type.
                for (Sensor sensor : list2) {
                    if (sensor.getType() == type) {
                        return sensor;
                    }
                }
            }
        } catch (Throwable th) {
            // 查找失败时返回 null
        }
        return null;
    }
}
