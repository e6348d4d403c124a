/*
 * Turns accelerometer and magnetometer readings into movement and tilt events for a camera page.
 * register attaches this listener to whichever sensors were found, unregister detaches it, and
 * onSensorChanged handles each sample. Accelerometer samples, throttled to one per 70 ms, choose
 * between onDeviceAccelerate and onDeviceDecelerate and leave the latest reading in gravityValues.
 * Magnetometer samples, throttled to one per 300 ms, combine with that reading into azimuth, pitch
 * and roll in degrees for onPhoneLevel. When the listener is null, events are still computed but
 * not delivered.
 */
package com.dradenor.yk.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeviceMotionDetector implements SensorEventListener {
    /**
     * rotationMatrix, inclinationMatrix and orientationAngles are scratch buffers reused by
     * getRotationMatrix and getOrientation on each magnetometer sample.
     */
    float[] rotationMatrix = new float[9];
    CameraPageType pageType;
    public interface MotionListener {
        void onDeviceAccelerate();
        void onDeviceDecelerate();
        void onPhoneLevel(float azimuth, float pitch, float roll);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    float[] inclinationMatrix = new float[9];
    float[] orientationAngles = new float[3];
    private SensorManager sensorManager;
    private Sensor gyroscope;
    private Sensor magneticSensor;
    private Sensor accelerometer;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastAccelTime;
    private long lastMagneticTime;
    /**
     * Time of the last detected acceleration. It starts at 0, so the first slow sample can already
     * report deceleration.
     */
    private long lastAccelerateTime = 0;
    private boolean available = false;
    private float[] accelValues = new float[3];
    private float[] gravityValues = new float[3];
    private float[] magneticValues = new float[3];
    private MotionListener listener;

    /**
     * available becomes true only when an accelerometer is found. The magnetometer and gyroscope
     * are looked up in a separate try, so their absence or a failure there leaves it unchanged.
     */
    public DeviceMotionDetector(Context context, CameraPageType cameraPageType) {
        this.pageType = cameraPageType;
        try {
            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (this.sensorManager != null) {
                // Sensor type 1 is the accelerometer, 2 the magnetic field sensor and 4 the
                // gyroscope.
                this.accelerometer = this.sensorManager.getDefaultSensor(1);
                if (this.accelerometer != null) {
                    this.available = true;
                }
            }
        } catch (Exception unused) {
            this.available = false;
        }
        try {
            if (this.sensorManager != null) {
                this.magneticSensor = this.sensorManager.getDefaultSensor(2);
                this.gyroscope = this.sensorManager.getDefaultSensor(4);
            }
        } catch (Exception unused2) {
        }
    }

    public boolean isAvailable() {
        return this.available;
    }

    public void setListener(MotionListener motionListener) {
        this.listener = motionListener;
    }

    public void register() {
        // Rate 3 is SENSOR_DELAY_NORMAL. Sensors that were not found are skipped, and without a
        // SensorManager nothing is registered.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52978, new Class[0], Void.TYPE).isSupported && this.sensorManager != null) {
            if (this.accelerometer != null) {
                this.sensorManager.registerListener(this, this.accelerometer, 3);
            }
            if (this.magneticSensor != null) {
                this.sensorManager.registerListener(this, this.magneticSensor, 3);
            }
            if (this.gyroscope != null) {
                this.sensorManager.registerListener(this, this.gyroscope, 3);
            }
        }
    }

    public void unregister() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52979, new Class[0], Void.TYPE).isSupported && this.sensorManager != null) {
            this.sensorManager.unregisterListener(this, this.accelerometer);
            this.sensorManager.unregisterListener(this, this.magneticSensor);
            this.sensorManager.unregisterListener(this, this.gyroscope);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (PatchProxy.proxy(new Object[]{sensorEvent}, this, changeQuickRedirect, false, 52980, new Class[]{SensorEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sensorEvent.sensor.getType() == 1) {
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - this.lastAccelTime;
            // Samples closer than 70 ms to the previous one are dropped before any state changes.
            // On the very first sample lastAccelTime is 0, so elapsed spans the whole clock value
            // and the computed speed is near zero.
            if (elapsed < 70) {
                return;
            }
            this.lastAccelTime = currentTimeMillis;
            for (int i = 0; i < 3; i++) {
                this.accelValues[i] = sensorEvent.values[i];
            }
            float x = this.accelValues[0];
            float y = this.accelValues[1];
            float z = this.accelValues[2];
            float deltaX = x - this.lastX;
            float deltaY = y - this.lastY;
            float deltaZ = z - this.lastZ;
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
            // scaled speed of the change since the last sample
            if (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / elapsed * 8000.0d >= 70.0d) {
                if (this.listener != null) {
                    this.listener.onDeviceAccelerate();
                }
                this.lastAccelerateTime = System.currentTimeMillis();
            } else {
                long currentTimeMillis2 = System.currentTimeMillis();
                // Deceleration is reported only after 300 ms without acceleration, and then again
                // on every slow sample, not just once.
                if (this.listener != null && currentTimeMillis2 - this.lastAccelerateTime > 300) {
                    this.listener.onDeviceDecelerate();
                }
            }
            // The reading is kept as the gravity vector for the next magnetometer sample, and the
            // working copy is cleared.
            for (int i2 = 0; i2 < 3; i2++) {
                this.gravityValues[i2] = this.accelValues[i2];
                this.accelValues[i2] = 0.0f;
            }
        }
        if (sensorEvent.sensor.getType() == 2) {
            long currentTimeMillis3 = System.currentTimeMillis();
            if (currentTimeMillis3 - this.lastMagneticTime < 300) {
                return;
            }
            this.lastMagneticTime = currentTimeMillis3;
            for (int i3 = 0; i3 < 3; i3++) {
                this.magneticValues[i3] = sensorEvent.values[i3];
            }
            // gravityValues is all zeros before the first accelerometer sample and after each
            // level report, and a zero gravity vector makes getRotationMatrix fail, so each
            // onPhoneLevel needs a fresh accelerometer reading.
            if (!SensorManager.getRotationMatrix(this.rotationMatrix, this.inclinationMatrix, this.gravityValues, this.magneticValues)) {
                return;
            }
            SensorManager.getOrientation(this.rotationMatrix, this.orientationAngles);
            // getOrientation returns radians, which are converted to degrees: pitch falls in
            // -90..90, and azimuth and roll in -180..180.
            this.orientationAngles[0] = (float) Math.toDegrees((double) this.orientationAngles[0]);
            this.orientationAngles[1] = (float) Math.toDegrees((double) this.orientationAngles[1]);
            this.orientationAngles[2] = (float) Math.toDegrees((double) this.orientationAngles[2]);
            if (this.listener != null) {
                this.listener.onPhoneLevel(this.orientationAngles[0], this.orientationAngles[1], this.orientationAngles[2]);
            }
            for (int i4 = 0; i4 < 3; i4++) {
                this.magneticValues[i4] = 0.0f;
                this.gravityValues[i4] = 0.0f;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
