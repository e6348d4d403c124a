/*
 * Checks two parts of the camera library under Robolectric shadows. CameraSettings.getPreviewSize
 * chooses among the camera's supported preview sizes for a given screen size. DeviceMotionDetector
 * reports accelerometer readings to a listener as moving or rest. The sensor test feeds three
 * readings spaced by both the shadow clock and real sleeps.
 */
package com.dradenor.yk.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera library the camera pages use picks the preview size closest to the screen's
 * shape, and tells the page when the device moved and came to rest (time to focus again).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraEngineTest {

    @Test
    public void previewSizeCoversHalfTheScreenWithTheClosestShape() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 has to be registered with the shadow before Camera.open(0) can return it.
        ShadowCamera.addCameraInfo(0, back);
        Camera.Parameters parameters = Camera.open(0).getParameters();
        ShadowCamera.ShadowParameters sizes = Shadow.extract(parameters);
        // For a 1080x1920 screen, half the pixels is 1036800. 800x480 (384000) is too small. Of
        // the two large sizes, 1920x1080's ratio 1.78 matches the screen's 1920/1080, while
        // 1440x1080's is 1.33, so 1920x1080 is expected.
        sizes.addSupportedPreviewSize(1440, 1080);
        sizes.addSupportedPreviewSize(1920, 1080);
        sizes.addSupportedPreviewSize(800, 480);

        Camera.Size preview = CameraSettings.getPreviewSize(parameters, new Point(1080, 1920));
        assertEquals(1920, preview.width);
        assertEquals(1080, preview.height);
    }

    @Test
    public void aShakeThenRestIsReportedSoThePageFocusesAgain() throws InterruptedException {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Events in the order the listener heard them.
        List<String> heard = new ArrayList<>();
        DeviceMotionDetector detector = new DeviceMotionDetector(RuntimeEnvironment.getApplication(), CameraPageType.values()[0]);
        detector.setListener(new DeviceMotionDetector.MotionListener() {
            @Override
            public void onDeviceAccelerate() {
                heard.add("moving");
            }

            @Override
            public void onDeviceDecelerate() {
                heard.add("rest");
            }

            @Override
            public void onPhoneLevel(float azimuth, float pitch, float roll) {
            }
        });
        detector.register();

        // A still reading, a jump to (6, 4, 9.8), then the same reading again; the expected events
        // are rest, then moving for the change, then rest when nothing changes.
        float[][] readings = {{0, 0, 0}, {6, 4, 9.8f}, {6, 4, 9.8f}};
        for (float[] values : readings) {
            // the detector reads the wall clock
            ShadowSystemClock.advanceBy(Duration.ofMillis(400));
            Thread.sleep(350);
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
        }
        assertEquals(List.of("rest", "moving", "rest"), heard);
    }
}
