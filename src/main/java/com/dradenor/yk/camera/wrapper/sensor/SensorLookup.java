/*
 * Finds a device sensor by its type code. The full sensor list is loaded from SensorManager once
 * and kept in a volatile field for later lookups. The first match in list order is returned. Null
 * comes back when no sensor matches, when the sensor service is unavailable, or when the query
 * throws.
 */
package com.dradenor.yk.camera.wrapper.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.List;

public final class SensorLookup implements SensorSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;
    /**
     * Stays null until a load returns a list; while it is null, every call tries the load again.
     */
    private volatile List<Sensor> sensorList;

    public SensorLookup(Context context) {
        this.context = context;
    }

    @Override
    public Sensor getSensor(final int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 53466, new Class[]{Integer.TYPE}, Sensor.class);
        if (proxy.isSupported) {
            return (Sensor) proxy.result;
        }
        Sensor sensor = null;
        try {
            List<Sensor> list = this.sensorList;
            if (list == null) {
                Object systemService = this.context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
                SensorManager sensorManager = null;
                if (systemService instanceof SensorManager) {
                    sensorManager = (SensorManager) systemService;
                }
                // Type -1 is Sensor.TYPE_ALL, which asks for every sensor in one call.
                list = sensorManager == null ? null : sensorManager.getSensorList(-1);
            }
            // Threads that race here each load and store a list; volatile makes the stored list
            // visible to other threads.
            this.sensorList = list;
            List<Sensor> list2 = this.sensorList;
            if (list2 != null) {
                Iterator<Sensor> it = list2.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Sensor next = it.next();
                    if (next.getType() == type) {
                        sensor = next;
                        break;
                    }
                }
            }
            return sensor;
        } catch (Throwable ignored) {
            // Any failure while querying sensors is treated as "no sensor"
            return null;
        }
    }
}
