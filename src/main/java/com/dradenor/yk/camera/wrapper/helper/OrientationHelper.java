package com.dradenor.yk.camera.wrapper.helper;

import android.content.Context;

import com.dradenor.yk.camera.wrapper.image.DeviceOrientationTracker;
import com.dradenor.yk.camera.wrapper.sensor.SensorSource;

/**
 * Reports how the device is tilted while the camera page is open: 0 to 3 for the side it leans
 * to, 4 when it lies level. Hands on to {@link DeviceOrientationTracker}.
 */
public final class OrientationHelper {
    public interface OnRotationListener {
        void onRotationChanged(int rotation90);
    }

    private final DeviceOrientationTracker tracker;

    public OrientationHelper(SensorSource sensorSource, Context context) {
        tracker = new DeviceOrientationTracker(sensorSource, context);
    }

    public void onRotationChanged(OnRotationListener listener) {
        tracker.setListener(rotation -> {
            if (listener != null) {
                listener.onRotationChanged(rotation);
            }
        });
    }

    public void startListening() {
        tracker.startListening();
    }

    public void stopListening() {
        tracker.stopListening();
    }
}
