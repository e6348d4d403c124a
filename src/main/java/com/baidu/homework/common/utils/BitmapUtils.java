package com.baidu.homework.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Compresses pictures to bytes and decodes them no larger than asked. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The picture as JPEG bytes of this quality (0-100); empty when there is none. */
    public static byte[] compressToBytes(Bitmap bitmap, int quality) {
        if (bitmap == null || bitmap.isRecycled()) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        return out.toByteArray();
    }

    /** Decodes the bytes to a picture that fits in maxWidth x maxHeight, keeping its proportions. */
    public static Bitmap decodeScaledBitmap(byte[] data, int maxWidth, int maxHeight) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, maxWidth, maxHeight);
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (decoded == null || maxWidth <= 0 || maxHeight <= 0) {
            return decoded;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) decoded.getWidth(), maxHeight / (float) decoded.getHeight()));
        if (scale >= 1f) {
            return decoded;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        if (scaled != decoded) {
            decoded.recycle();
        }
        return scaled;
    }

    /** Decodes the file no larger than maxWidth x maxHeight (null when unreadable). */
    public static Bitmap decodeScaled(File file, int maxWidth, int maxHeight) {
        return BitmapUtil.decodeFile(file, maxWidth, maxHeight);
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }
}
