/*
 * Acts as a go-between for the system's camera, video recorder or picker. The static factories
 * pick an action and an output path, onCreate starts the matching system activity, and
 * onActivityResult passes back a URI. The confirm action takes a different route: it does not call
 * the system, but decodes the file at the path, rotates it and returns JPEG bytes. Callers always
 * get RESULT_OK or RESULT_CANCELED, and the activity always finishes.
 */
package com.baidu.homework.common.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.baidu.homework.common.photo.core.PhotoFiles;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Hands a photo job to the system: take a photo, record a video or pick a photo (the result
 * carries the file's URI), or confirm a taken photo (the result carries its bytes, turned by the
 * given rotation).
 */
public class SystemCameraActivity extends Activity {
    public static final String ACTION_TAKE_PHOTO = "com.baidu.homework.camera.TAKE_PHOTO";
    public static final String ACTION_RECORD_VIDEO = "com.baidu.homework.camera.RECORD_VIDEO";
    public static final String ACTION_PICK_PHOTO = "com.baidu.homework.camera.PICK_PHOTO";
    public static final String ACTION_CONFIRM = "com.baidu.homework.camera.CONFIRM";
    public static final String EXTRA_IMAGE_PATH = "INPUT_IMAGE_PATH";
    public static final String EXTRA_ROTATION = "INPUT_ROTATION";
    static final String EXTRA_FROM = "INPUT_FROM";
    /**
     * Matches the result in onActivityResult to the one system request this activity makes.
     */
    static final int REQUEST_SYSTEM = 1;

    private File output;

    public static Intent createTakePhotoIntent(Context context, Enum<?> mode) {
        return intent(context, ACTION_TAKE_PHOTO, PhotoFiles.getFile(mode, "").getAbsolutePath());
    }

    public static Intent createRecordVideoIntent(Context context, Enum<?> mode) {
        // Uses the photo path with ".jpg" replaced by ".mp4", so a path like "a/b.jpg" becomes
        // "a/b.mp4"; a name without ".jpg" is left unchanged.
        File video = new File(PhotoFiles.getFile(mode, "").getAbsolutePath().replace(".jpg", ".mp4"));
        return intent(context, ACTION_RECORD_VIDEO, video.getAbsolutePath());
    }

    public static Intent createPickPhotoIntent(Context context, Enum<?> mode) {
        // No path is passed for picking; the result URI comes from the picker.
        return intent(context, ACTION_PICK_PHOTO, null);
    }

    /** Takes a photo with the system camera into the mode's default file. */
    public static Intent newIntent(Activity activity, Enum<?> mode, String from) {
        return intent(activity, ACTION_TAKE_PHOTO, PhotoFiles.getDefaultFile(mode).getAbsolutePath()).putExtra(EXTRA_FROM, from);
    }

    private static Intent intent(Context context, String action, String path) {
        Intent intent = new Intent(context, SystemCameraActivity.class).setAction(action);
        if (path != null) {
            intent.putExtra(EXTRA_IMAGE_PATH, path);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        // Read before the saved-state check, so a recreated activity still knows where the capture
        // is being written.
        output = path == null ? null : new File(path);
        if (savedInstanceState != null) {
            // After recreation, the system activity was already started, so it is not launched a
            // second time; its result still arrives in onActivityResult.
            return;
        }
        String action = getIntent().getAction();
        if (ACTION_CONFIRM.equals(action)) {
            confirm();
            return;
        }
        Intent system;
        if (ACTION_PICK_PHOTO.equals(action)) {
            system = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        } else {
            system = new Intent(ACTION_RECORD_VIDEO.equals(action) ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (output != null) {
                File dir = output.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                // FileProvider builds a content URI only for an authority and folder declared as a
                // provider, so the output path must lie in a folder that provider shares.
                Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", output);
                system.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Lets the camera app write to the file behind the content URI.
                system.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        try {
            startActivityForResult(system, REQUEST_SYSTEM);
        } catch (ActivityNotFoundException e) {
            // Reports RESULT_CANCELED when no app can handle the request.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
        } else {
            Uri uri = data != null && data.getData() != null ? data.getData()
                    : output == null ? null : Uri.fromFile(output);
            setResult(RESULT_OK, new Intent().setData(uri));
        }
        finish();
    }

    /** Reads the photo, turns it by the requested rotation and hands back its bytes. */
    private void confirm() {
        Bitmap bitmap = output == null ? null : BitmapFactory.decodeFile(output.getAbsolutePath());
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int rotation = getIntent().getIntExtra(EXTRA_ROTATION, 0);
        // Rotation is skipped for multiples of 360, so 360 is skipped while 450 turns the image by
        // 450 degrees, which looks like 90.
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Re-encodes the image as JPEG at quality 90 even when it was not rotated.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        setResult(RESULT_OK, new Intent().putExtra("RESULT_DATA_IMAGE_DATA", bytes.toByteArray()));
        finish();
    }
}
