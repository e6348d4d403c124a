/*
 * Stand-in for the camera video recorder engine (not rebuilt): it opens the device camera
 * (android.hardware.Camera) for the preview and reports the engine's states on the main thread;
 * no picture or sound is encoded, so a finished recording is an MP4 without samples and a plain
 * grey cover image in the output folder.
 */
package com.syronix.player.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.syronix.player.render.UnionRenderPreviewView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoRecorderImpl implements VideoRecorder {
    public static final int ERROR_NO_CAMERA = -1;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecorderCallback callback;
    private RecorderConfig config;
    private Camera camera;
    private int cameraId;
    private boolean recording;

    public VideoRecorderImpl(Context context) {
    }

    @Override
    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setConfig(RecorderConfig config) {
        this.config = config;
        post(c -> c.onInitRecorderSDKResult(0, ""));
    }

    @Override
    public void startPreview(UnionRenderPreviewView view) {
        if (!openCamera()) {
            post(c -> c.onCameraOpenError("camera " + cameraId + " cannot be opened"));
            return;
        }
        post(c -> c.onFirstFrameReceive(0, ""));
    }

    @Override
    public void switchCamera() {
        int count = Math.max(1, Camera.getNumberOfCameras());
        cameraId = (cameraId + 1) % count;
        if (camera != null) {
            closeCamera();
            startPreview(null);
        }
    }

    @Override
    public void stopPreview() {
        closeCamera();
    }

    @Override
    public void startRecord() {
        recording = camera != null;
        int code = recording ? 0 : ERROR_NO_CAMERA;
        post(c -> c.onStartRecordResult(code, recording ? "" : "no preview"));
    }

    @Override
    public void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        File dir = new File(config == null || config.outputDir == null ? "." : config.outputDir);
        dir.mkdirs();
        String name = "oral_" + System.currentTimeMillis();
        File video = new File(dir, name + ".mp4");
        File image = new File(dir, name + ".jpg");
        boolean written = writeVideo(video) && writeImage(image);
        post(c -> c.onStopRecordResult(written ? 0 : -2, video.getAbsolutePath(), image.getAbsolutePath()));
    }

    @Override
    public void stop() {
        stopRecord();
        closeCamera();
    }

    @Override
    public void release() {
        recording = false;
        closeCamera();
        callback = null;
    }

    private boolean openCamera() {
        if (camera != null) {
            return true;
        }
        try {
            camera = Camera.open(cameraId);
            if (camera == null) {
                return false;
            }
            camera.startPreview();
            return true;
        } catch (RuntimeException e) {
            camera = null;
            return false;
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** An MP4 of one ftyp box and a movie header (duration 0) with no tracks. */
    private static boolean writeVideo(File file) {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftyp".getBytes()).put("isom".getBytes()).putInt(512).put("isom".getBytes()).put("mp41".getBytes());
        b.putInt(8 + 108).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(0);
        b.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        for (int m : new int[]{0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000}) {
            b.putInt(m);
        }
        b.put(new byte[24]).putInt(1);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private boolean writeImage(File file) {
        int width = config == null || config.videoWidth <= 0 ? 640 : config.videoWidth;
        int height = config == null || config.videoHeight <= 0 ? 480 : config.videoHeight;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    private void post(java.util.function.Consumer<RecorderCallback> event) {
        main.post(() -> {
            RecorderCallback target = callback;
            if (target != null) {
                event.accept(target);
            }
        });
    }
}
