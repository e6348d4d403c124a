package com.baidu.homework.common.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers: cropping a border off and saving as JPEG.
 */
public final class CheckOrderStatus {
    private CheckOrderStatus() {
    }

    /**
     * Cuts {@code border} pixels off every side; {@code extra} more off the bottom. Answers null
     * when it cuts nothing (nothing to cut, or nothing would be left), so the caller keeps its bitmap.
     */
    public static Bitmap removeBorder(Bitmap bitmap, int border, int extra) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth() - 2 * border;
        int height = bitmap.getHeight() - 2 * border - extra;
        if (border <= 0 && extra <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, border, border, width, height);
    }

    /** Saves the bitmap as JPEG at the given quality; returns whether it worked. */
    public static boolean saveBitmap(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
