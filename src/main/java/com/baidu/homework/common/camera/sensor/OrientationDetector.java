/*
 * Turns accelerometer readings into a device rotation angle in degrees and reports it to the
 * subclass through onOrientationChanged, but only when the value differs from the last one
 * reported. The sensor comes from the injected SensorLookup at construction; if none is found, no
 * listener is created and start and stop only log a warning. start registers the inner listener
 * with the SensorManager at the chosen sampling rate and stop unregisters it, and the registered
 * flag makes repeated calls to either harmless. Reported values are 0 to 359, or -1 while the
 * device lies close to flat.
 */
package com.baidu.homework.common.camera.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.OrientationListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * OrientationDetector
 * 根据加速度传感器计算设备旋转角度
 */
public abstract class OrientationDetector {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OrientationListener orientationListener;
    private SensorEventListener listener;
    private SensorLookup sensorLookup;
    private Sensor sensor;
    private int samplingRate;
    /**
     * Starts at -1, so a first reading that is also -1, from a flat device, triggers no callback.
     */
    private int lastOrientation = -1;
    private SensorManager sensorManager;
    private boolean registered = false;

    /**
     * Receives 0 to 359 degrees, or -1 when the tilt is too small for a reliable angle; it is
     * called only when the value changes.
     */
    public abstract void onOrientationChanged(int i);

    public OrientationDetector(Context context, int i, SensorLookup sensorLookup) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.sensorLookup = sensorLookup;
        this.samplingRate = i;
        // Only the accelerometer is looked up; a null sensorLookup or a lookup miss leaves both
        // sensor and listener null.
        this.sensor = getSensor(Sensor.TYPE_ACCELEROMETER);
        if (this.sensor != null) {
            this.listener = new AccelerometerListener();
        }
    }

    /**
     * 构造方法, 默认 {@link SensorManager#SENSOR_DELAY_NORMAL }
     *
     * @param context    context
     * @param sensorFind sensorFind
     */
    public OrientationDetector(Context context, SensorLookup sensorFind) {
        this(context, SensorManager.SENSOR_DELAY_NORMAL, sensorFind);
    }

    private Sensor getSensor(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5416, new Class[]{Integer.TYPE}, Sensor.class);
        if (result.isSupported) {
            return (Sensor) result.result;
        }
        SensorLookup sensorFind = this.sensorLookup;
        if (sensorFind != null) {
            return sensorFind.findSensor(i);
        }
        return null;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a sensor the listener is also null, so the registration path must be skipped
        // rather than handing null to the manager.
        if (this.sensor == null) {
            Log.w("OrientationEvListener", "Cannot detect sensors. Not enabled");
        } else if (!this.registered) {
            this.sensorManager.registerListener(this.listener, this.sensor, this.samplingRate);
            this.registered = true;
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5418, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.sensor == null) {
            Log.w("OrientationEvListener", "Cannot detect sensors. Invalid disable");
        } else if (this.registered) {
            this.sensorManager.unregisterListener(this.listener);
            this.registered = false;
        }
    }

    public class AccelerometerListener implements SensorEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        AccelerometerListener() {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (PatchProxy.proxy(new Object[]{sensorEvent}, this, changeQuickRedirect, false, 5419, new Class[]{SensorEvent.class}, Void.TYPE).isSupported) {
                return;
            }
            float[] fArr = sensorEvent.values;
            float f = fArr[0];
            float f2 = -f;
            float f3 = fArr[1];
            float f4 = -f3;
            float f5 = -fArr[2];
            int i = -1;
            // 设备接近水平放置时角度不可靠, 保持 -1
            if (((f2 * f2) + (f4 * f4)) * 4.0f >= f5 * f5) {
                double atan2 = Math.atan2(-f4, f2);
                // Converts radians to degrees and offsets by 90. Upright with x=0, y=9.8 gives
                // atan2(9.8, 0)=pi/2, 90 degrees, so i=0; x=9.8, y=0 gives atan2(0, -9.8)=pi, 180,
                // so i=-90, which the loop below wraps to 270.
                i = 90 - Math.round(((float) atan2) * 57.29578f);
                // The two loops normalize any result into the range 0 to 359.
                while (i >= 360) {
                    i -= 360;
                }
                while (i < 0) {
                    i += 360;
                }
            }
            // Raw values are forwarded on every event, before the change check and independent of
            // it.
            if (OrientationDetector.this.orientationListener != null) {
                OrientationDetector.this.orientationListener.onSensorChanged(1, sensorEvent.values);
            }
            if (i != OrientationDetector.this.lastOrientation) {
                OrientationDetector.this.lastOrientation = i;
                // lastOrientation is updated before the callback, so a callback that throws still
                // leaves the new value recorded.
                OrientationDetector.this.onOrientationChanged(i);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    }
}
