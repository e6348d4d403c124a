/*
 * Wraps the old android.hardware.Camera API in a FrameLayout that holds one SurfaceView. onResume
 * opens and configures the camera, then registers the motion detector, and onPause undoes both in
 * reverse order. The flags previewing and taking gate every step: focusing needs a running preview
 * and no picture in progress, and once a picture is taken a second one is refused until
 * resetCamera or a failure clears taking. The surface callbacks keep the current holder, and
 * surfaceCreated attaches it to a camera that is already open. Results reach the page through
 * three optional callbacks.
 */
package com.dradenor.yk.view;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dradenor.yk.camera.CameraCallbacks;
import com.dradenor.yk.camera.CameraConfig;
import com.dradenor.yk.camera.CameraMode;
import com.dradenor.yk.camera.CameraPageType;
import com.dradenor.yk.camera.CameraSettings;
import com.dradenor.yk.camera.DeviceMotionDetector;
import com.dradenor.yk.log.YkLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera preview of the correction pages: opens the device's back camera while the page is
 * resumed, shows its preview, focuses where the user taps (and again when the device comes to rest
 * after moving), and saves a taken picture as JPEG to the path set with {@link #setPhotoPath}.
 */
public class CameraPreview extends FrameLayout implements SurfaceHolder.Callback, DeviceMotionDetector.MotionListener {
    private static final String TAG = "CameraPreview";

    private final CameraMode mode;
    private final SurfaceView surfaceView;
    private final DeviceMotionDetector motionDetector;
    /**
     * The saved path is posted through this handler, so onSaved runs on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private SurfaceHolder holder;
    /**
     * True only between a successful startPreview and a stop, save, reset or release.
     */
    private boolean previewing;
    /**
     * Set by takePicture. A saved picture does not clear it; only resetCamera, releaseCamera or a
     * failure does.
     */
    private boolean taking;
    /**
     * Set on acceleration and cleared by the next deceleration, which then refocuses once.
     */
    private boolean moving;
    private String photoPath;
    /**
     * When null, configure falls back to the view's current width and height, which are 0 before
     * layout.
     */
    private Point previewSize;
    private CameraCallbacks.PictureTakenCallback pictureTakenCallback;
    private CameraCallbacks.CameraStatusCallback cameraStatusCallback;
    private CameraCallbacks.FocusCallback focusCallback;

    public CameraPreview(Context context, CameraMode mode) {
        super(context);
        this.mode = mode;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        motionDetector = new DeviceMotionDetector(context, CameraPageType.HOMEWORK);
        motionDetector.setListener(this);
    }

    public CameraMode getMode() {
        return mode;
    }

    /** The size of the area the preview fills, in pixels. */
    public void setPreviewSize(Point size) {
        previewSize = size;
    }

    public void setPhotoPath(String path) {
        photoPath = path;
    }

    public void setPictreTakenCallback(CameraCallbacks.PictureTakenCallback callback) {
        pictureTakenCallback = callback;
    }

    public void setCameraStatusCallback(CameraCallbacks.CameraStatusCallback callback) {
        cameraStatusCallback = callback;
    }

    public void setFocusCallback(CameraCallbacks.FocusCallback callback) {
        focusCallback = callback;
    }

    /**
     * Opens the camera before motion events can arrive; onPause unregisters first and closes last.
     */
    public void onResume() {
        openCamera();
        motionDetector.register();
    }

    public void onPause() {
        motionDetector.unregister();
        closeCamera();
    }

    /** Opens the back camera and starts its preview; a camera that cannot be opened is reported. */
    public void openCamera() {
        // A second onResume while the camera is open does nothing, so the camera is never opened
        // twice.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                reportError("no camera");
                return;
            }
            configure(camera);
            startPreview();
        } catch (RuntimeException e) {
            YkLogger.error(TAG, "openCamera " + e);
            // Releasing here clears the half-opened camera and the flags, so the next openCamera
            // starts afresh.
            releaseCamera();
            reportError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Any failure is only logged: the camera keeps its earlier parameters and opening goes on to
     * startPreview.
     */
    private void configure(Camera cam) {
        try {
            Camera.Parameters parameters = cam.getParameters();
            Point screen = previewSize != null ? previewSize : new Point(getWidth(), getHeight());
            Camera.Size preview = CameraSettings.getPreviewSize(parameters, screen);
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
                // The picture size is derived from the chosen preview size, so it is set only when
                // a preview size was found.
                Camera.Size picture = CameraSettings.getPictureSize(parameters, preview);
                if (picture != null) {
                    parameters.setPictureSize(picture.width, picture.height);
                }
            }
            if (CameraSettings.supportsContinuousFocus(parameters)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // Sets the orientation the JPEG is saved with; 556 only turns what is shown on screen.
            parameters.setRotation(pictureRotation());
            cam.setParameters(parameters);
            cam.setDisplayOrientation(CameraSettings.isLandscape() ? 0 : 90);
        } catch (RuntimeException e) {
            YkLogger.error(TAG, "configure " + e);
        }
    }

    /** The turn the saved JPEG gets, from the portrait back camera and the device rotation. */
    private int pictureRotation() {
        // Example: in portrait with CameraConfig.deviceRotation at 90 this gives (90 + 90) % 360 =
        // 180; in landscape with 270 it gives 270.
        int base = CameraSettings.isLandscape() ? 0 : 90;
        return (base + CameraConfig.deviceRotation) % 360;
    }

    private void startPreview() {
        if (camera == null || previewing) {
            return;
        }
        try {
            // Attaches the holder only when its surface is valid; otherwise the preview starts
            // without a display and surfaceCreated attaches it later.
            if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                camera.setPreviewDisplay(holder);
            }
            camera.startPreview();
            // Set only after startPreview succeeds, so after a failure a later call tries again.
            previewing = true;
            if (cameraStatusCallback != null) {
                cameraStatusCallback.onStart();
            }
        } catch (IOException | RuntimeException e) {
            YkLogger.error(TAG, "startPreview " + e);
            reportError(String.valueOf(e.getMessage()));
        }
    }

    /** Starts the preview again after a picture, so the next one can be taken. */
    public void resetCamera() {
        // Cleared first, so pictures work again even when the camera has to be reopened.
        taking = false;
        if (camera == null) {
            openCamera();
            return;
        }
        // Must be false before startPreview, or that call would return at once.
        previewing = false;
        try {
            camera.stopPreview();
        } catch (RuntimeException ignored) {
        }
        configure(camera);
        startPreview();
    }

    public void closeCamera() {
        if (camera == null) {
            return;
        }
        releaseCamera();
        if (cameraStatusCallback != null) {
            cameraStatusCallback.onStop();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException ignored) {
            }
        }
        // The field and flags are reset even when stop or release throws.
        camera = null;
        previewing = false;
        taking = false;
    }

    /**
     * Takes a picture; with shutterSound the system's shutter sound plays. The JPEG is written to the
     * photo path (a new file in the cache when none was set) and handed to the picture callback.
     */
    public void takePicture(boolean shutterSound) {
        // While a picture is pending, further calls are ignored.
        if (camera == null || taking) {
            return;
        }
        taking = true;
        if (pictureTakenCallback != null) {
            pictureTakenCallback.onCapture();
        }
        // Only the presence of a shutter callback matters, so an empty one is enough.
        Camera.ShutterCallback shutter = shutterSound ? () -> { } : null;
        try {
            // No raw callback is given; only the JPEG bytes come back, through savePicture.
            camera.takePicture(shutter, null, (data, cam) -> savePicture(data));
        } catch (RuntimeException e) {
            // A failed call clears taking, so the next tap can try again.
            taking = false;
            YkLogger.error(TAG, "takePicture " + e);
            if (pictureTakenCallback != null) {
                pictureTakenCallback.onCancel();
            }
        }
    }

    private void savePicture(byte[] data) {
        // After a picture is taken the camera has stopped its preview, so focusing is refused
        // until resetCamera.
        previewing = false;
        if (data == null || data.length == 0) {
            taking = false;
            if (pictureTakenCallback != null) {
                pictureTakenCallback.onCancel();
            }
            return;
        }
        // An existing file at the photo path is overwritten; without a path the name uses the
        // time, e.g. photo_1700000000000.jpg in the cache.
        File file = photoPath != null ? new File(photoPath)
                : new File(getContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // Stays null when writing fails, so onSaved can receive null.
        String saved = null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            saved = file.getAbsolutePath();
        } catch (IOException e) {
            YkLogger.error(TAG, "savePicture " + e);
        }
        final String path = saved;
        mainHandler.post(() -> {
            if (pictureTakenCallback != null) {
                pictureTakenCallback.onSaved(path);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Focuses where the finger lifts. Returning true for ACTION_DOWN is what lets the view
        // receive the ACTION_UP that follows.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            focusAt(event.getX(), event.getY());
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    /** Focuses the camera and reports the start and end of focusing at the given view point. */
    public void focusAt(float x, float y) {
        if (camera == null || !previewing || taking) {
            return;
        }
        if (focusCallback != null) {
            focusCallback.onFocusStart(true, x, y);
        }
        try {
            // Stops any focus still running before a new one starts. x and y go only to the
            // callbacks; no focus area is set on the camera.
            camera.cancelAutoFocus();
            camera.autoFocus((success, cam) -> {
                if (focusCallback != null) {
                    focusCallback.onFocusEnd(x, y, success);
                }
            });
        } catch (RuntimeException e) {
            // If the camera refuses, the focus callback hears a cancel instead of an end.
            if (focusCallback != null) {
                focusCallback.onFocusCancel();
            }
        }
    }

    @Override
    public void onDeviceAccelerate() {
        moving = true;
    }

    /** The device came to rest after moving: focus again at the centre. */
    @Override
    public void onDeviceDecelerate() {
        // Several deceleration events in a row refocus only once, because the first clears moving.
        if (moving) {
            moving = false;
            focusAt(getWidth() / 2f, getHeight() / 2f);
        }
    }

    @Override
    public void onPhoneLevel(float azimuth, float pitch, float roll) {
    }

    private void reportError(String message) {
        if (cameraStatusCallback != null) {
            cameraStatusCallback.onResult(message);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder is kept even with no camera open, so a later startPreview can attach it.
        holder = surfaceHolder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                YkLogger.error(TAG, "setPreviewDisplay " + e);
            }
            // Returns early if the preview is already running.
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        holder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so a later startPreview does not attach a destroyed surface.
        holder = null;
    }
}
