package com.syronix.airclass.live.plugin.controller.helper.screenshot;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The screenshot share of the control bar: a requested frame is shown on the share button, saved
 * under the app's files ("screenshots/lessonId_time.png") and taken off again after a while.
 */
public class ScreenshotSender {

    public static final String DEFAULT_SOURCE = "bar";

    /** Told when the frame has been taken off the button. */
    public interface Callback {
        void onDone();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private boolean pending;
    private boolean sending;
    private File lastFile;

    public ScreenshotSender(Callback callback) {
        this.callback = callback;
    }

    /** A frame can be asked for (none is being shown). */
    public boolean isAvailable() {
        return !sending;
    }

    public void requestCapture(long lessonId, ImageView target, String source) {
        pending = true;
    }

    public boolean isPending() {
        return pending;
    }

    public void send(Bitmap bitmap, FragmentActivity activity, final ImageView target, long showMillis, long time,
                     long lessonId, String source) {
        pending = false;
        if (bitmap == null || activity == null) {
            return;
        }
        sending = true;
        if (target != null) {
            target.setImageBitmap(bitmap);
        }
        File dir = new File(activity.getFilesDir(), "screenshots");
        if (dir.isDirectory() || dir.mkdirs()) {
            File file = new File(dir, lessonId + "_" + time + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                lastFile = file;
            } catch (IOException e) {
                lastFile = null;
            }
        }
        handler.postDelayed(() -> {
            sending = false;
            if (target != null) {
                target.setImageBitmap(null);
            }
            if (callback != null) {
                callback.onDone();
            }
        }, showMillis);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        callback = null;
        sending = false;
    }
}
