/*
 * Runs the camera preview on a SurfaceView and reports to the screen through the callbacks it is
 * given. The preview starts only after two things are true: openCamera has opened the camera from
 * onResume, and surfaceCreated has marked the surface ready. Whichever happens last calls
 * startPreview, which does the work. The previewing flag stops a second start and is cleared by
 * closing the camera, destroying the surface or taking a picture. Tap-to-focus, flash changes and
 * taking a picture all need an open camera with a running preview.
 */
package com.baidu.homework.common.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.homework.common.camera.sensor.SensorFinder;
import com.baidu.homework.common.camera.sensor.SensorLookup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The camera screen's live preview (back camera): opens and previews the camera while the screen
 * shows, focuses (auto, or at a tapped point), switches the flash and writes a taken picture to
 * the photo path.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The cycle order for changeFlashMode; modes the device lacks are skipped when stepping.
     */
    private static final String[] FLASH_ORDER = {Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_TORCH};

    private final Activity activity;
    private final Enum<?> photoMode;
    private Camera camera;
    private boolean surfaceReady;
    /**
     * True only between a successful startPreview and the next stop, close or picture.
     */
    private boolean previewing;
    private int displayOrientation;
    private int deviceOrientation;
    private int modeType;
    private String photoPath;
    private String permissionUrl;
    private CameraCallbacks.FocusCallback focusCallback;
    private CameraCallbacks.PictureTakenCallback pictureTakenCallback;
    private CameraCallbacks.CameraStatusCallback statusCallback;
    private CameraCallbacks.CameraPreviewCallback previewCallback;
    private CameraCallbacks.PhoneLevelCallback phoneLevelCallback;

    public CameraPreview(Activity activity, Enum<?> photoMode) {
        super(activity);
        this.activity = activity;
        this.photoMode = photoMode;
        getHolder().addCallback(this);
    }

    public void setPermissionUrl(String url) {
        permissionUrl = url;
    }

    public void setFocusCallback(CameraCallbacks.FocusCallback callback) {
        focusCallback = callback;
    }

    public void setPictreTakenCallback(CameraCallbacks.PictureTakenCallback callback) {
        pictureTakenCallback = callback;
    }

    public void setCameraStatusCallback(CameraCallbacks.CameraStatusCallback callback) {
        statusCallback = callback;
    }

    public void setCameraSearchModeCallback(CameraCallbacks.CameraPreviewCallback callback) {
        previewCallback = callback;
    }

    public void setPhoneLevelCallback(CameraCallbacks.PhoneLevelCallback callback) {
        phoneLevelCallback = callback;
    }

    public void setPhotoPath(String path) {
        photoPath = path;
    }

    public void setModeType(int type) {
        modeType = type;
    }

    public SensorLookup getSensorProvider() {
        return new SensorFinder(activity);
    }

    public int getDisplayOritation() {
        return displayOrientation;
    }

    public void onOrientationChanged(int orientation) {
        deviceOrientation = orientation;
    }

    // ---------- lifecycle ----------

    public void onResume() {
        // If the surface does not exist yet, startPreview returns early and surfaceCreated starts
        // the preview later.
        openCamera();
        startPreview();
    }

    public void onPause() {
        // Releases the camera whenever the screen leaves the foreground, so the camera can be
        // opened again on the next onResume.
        closeCamera();
    }

    public void resetCamera() {
        // A full close and reopen, which also sets the display orientation again.
        closeCamera();
        onResume();
    }

    public void reAttachWithCamera() {
        // If the camera is still open, only the preview is restarted; this is the path after
        // takePicture, which leaves previewing false.
        if (camera == null) {
            onResume();
        } else {
            startPreview();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            try {
                // stopPreview can throw when no preview is running, and release must still happen.
                camera.stopPreview();
            } catch (RuntimeException ignored) {
                // the preview was not running
            }
            camera.release();
            camera = null;
        }
        // Reset even when no camera was open, so the next startPreview is not blocked.
        previewing = false;
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back camera and throws when the camera
            // is busy; both cases end in onCameraOpenFailed.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (statusCallback != null) {
                statusCallback.onCameraOpenFailed("camera unavailable");
            }
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the info of camera id 0 and rotates the preview by that sensor orientation, for
        // example 90 on a typical portrait phone.
        Camera.getCameraInfo(0, info);
        displayOrientation = info.orientation % 360;
        camera.setDisplayOrientation(displayOrientation);
    }

    private void startPreview() {
        // Needs an open camera and a created surface; the previewing check stops surfaceCreated
        // followed by surfaceChanged from starting the preview twice.
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            previewing = true;
            if (statusCallback != null) {
                statusCallback.onPreviewReady();
            }
            if (previewCallback != null) {
                // Always reports light as true when the preview starts.
                previewCallback.onLightChanged(true);
            }
        } catch (Exception e) {
            if (statusCallback != null) {
                // Failures of setPreviewDisplay or startPreview are reported like an open failure;
                // previewing stays false, so a later call can retry.
                statusCallback.onCameraOpenFailed(String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Stops only the preview and keeps the camera open; onPause releases the camera.
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    // ---------- focus and flash ----------

    public boolean isDeviceSupportAutoFocus() {
        // With no camera the list is null, so the result is false.
        List<String> modes = camera == null ? null : camera.getParameters().getSupportedFocusModes();
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public boolean isDeviceSupportManulFocus() {
        return camera != null && camera.getParameters().getMaxNumFocusAreas() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the gesture coming to this view, so ACTION_UP
        // arrives; a tap focuses where the finger lifted.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            focus(true, event.getX(), event.getY());
            return true;
        }
        return true;
    }

    private void focus(boolean manual, float x, float y) {
        // autoFocus throws when no preview is running, so those cases return before the callbacks
        // fire.
        if (camera == null || !previewing || !isDeviceSupportAutoFocus()) {
            return;
        }
        if (focusCallback != null) {
            focusCallback.onFocusStart(manual, x, y);
        }
        try {
            camera.autoFocus((success, cam) -> {
                if (focusCallback != null) {
                    focusCallback.onFocusResult(x, y, success);
                    // An unsuccessful focus calls onFocusResult first and then onFocusFailed.
                    if (!success) {
                        focusCallback.onFocusFailed();
                    }
                }
            });
        } catch (RuntimeException e) {
            if (focusCallback != null) {
                focusCallback.onFocusFailed();
            }
        }
    }

    public String getCurrentFlashMode() {
        return camera == null ? null : camera.getParameters().getFlashMode();
    }

    /** Steps the flash through off, auto and torch (the modes the camera offers). */
    public void changeFlashMode() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported == null || supported.isEmpty()) {
            return;
        }
        String current = parameters.getFlashMode();
        // A current mode outside FLASH_ORDER (or null) leaves index 0, so the first mode tried is
        // auto.
        int index = 0;
        for (int i = 0; i < FLASH_ORDER.length; i++) {
            if (FLASH_ORDER[i].equals(current)) {
                index = i;
            }
        }
        // For example, current auto gives index 1, so torch is tried first; if torch is
        // unsupported, (1+2)%3 = 0 gives off. Step 3 comes back to the current mode. If no mode in
        // the cycle is supported, nothing changes.
        for (int step = 1; step <= FLASH_ORDER.length; step++) {
            String next = FLASH_ORDER[(index + step) % FLASH_ORDER.length];
            if (supported.contains(next)) {
                parameters.setFlashMode(next);
                camera.setParameters(parameters);
                return;
            }
        }
    }

    public Camera.Size getPictureSize() {
        return camera == null ? null : camera.getParameters().getPictureSize();
    }

    // ---------- taking the picture ----------

    /** Writes the next frame to the photo path; showCrop is for the screen that follows. */
    public void takePicture(boolean showCrop) {
        // onNoSdCard is reported here only when external storage is not mounted and no photo path
        // is set.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && photoPath == null) {
            if (pictureTakenCallback != null) {
                pictureTakenCallback.onNoSdCard();
            }
            return;
        }
        if (camera == null || !previewing || photoPath == null) {
            return;
        }
        // Cleared before the capture, because the preview stops after takePicture; focus and
        // another capture are blocked until reAttachWithCamera or resetCamera restarts it.
        previewing = false;
        // Only the JPEG callback is passed; it creates missing parent folders, and a null frame
        // writes an empty file.
        camera.takePicture(null, null, (data, cam) -> {
            File file = new File(photoPath);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data == null ? new byte[0] : data);
            } catch (Exception e) {
                // A failed write is reported as onNoSdCard, and onPictureTaken is not called.
                if (pictureTakenCallback != null) {
                    pictureTakenCallback.onNoSdCard();
                }
                return;
            }
            if (pictureTakenCallback != null) {
                pictureTakenCallback.onPictureTaken();
            }
        });
    }

    /** Tells the user the camera permission is off, with a way to the help page. */
    public void showCameraPermissionFailedDialog() {
        // Showing a dialog on a finishing activity fails, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("相机权限未开启，请去系统设置打开权限")
                .setNegativeButton(android.R.string.cancel, null);
        // The help button appears only when a permission URL was set; it opens the URL with
        // ACTION_VIEW.
        if (permissionUrl != null && !permissionUrl.isEmpty()) {
            builder.setPositiveButton("查看帮助", (dialog, which) ->
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(permissionUrl))));
        }
        builder.show();
    }
}
