package com.dradenor.yk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/** Turns photo files and bitmaps upright. */
public final class ImageProcessor {
    private ImageProcessor() {
    }

    /** The bitmap turned by degree (clockwise); the same bitmap for 0, null if it cannot be turned. */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The clockwise turn the file's EXIF orientation asks for: 0, 90, 180 or 270. */
    public static int readExifDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Rewrites a photo file upright when its EXIF orientation says it is turned; files that are
     * already upright are left alone.
     */
    public static void processImageFile(Context context, String path) throws IOException {
        int degree = readExifDegree(path);
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Bitmap rotated = rotate(bitmap, degree);
        if (rotated == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            rotated.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            rotated.recycle();
        }
    }
}
