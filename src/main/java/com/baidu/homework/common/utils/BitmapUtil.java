package com.baidu.homework.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes image files down-sampled to a size budget.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** Decodes file so that it is at most maxWidth × maxHeight (by powers of two). */
    public static Bitmap decodeFile(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = readBounds(file);
        if (bounds == null) {
            return null;
        }
        int sample = 1;
        while (bounds.outWidth / sample > maxWidth || bounds.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        return decode(file, sample);
    }

    /** Decodes file so that it holds at most maxPixels pixels (by powers of two). */
    public static Bitmap decodeFile(File file, long maxPixels) {
        BitmapFactory.Options bounds = readBounds(file);
        if (bounds == null) {
            return null;
        }
        int sample = 1;
        while ((long) (bounds.outWidth / sample) * (bounds.outHeight / sample) > maxPixels) {
            sample *= 2;
        }
        return decode(file, sample);
    }

    private static BitmapFactory.Options readBounds(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth <= 0 || options.outHeight <= 0 ? null : options;
    }

    private static Bitmap decode(File file, int sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
