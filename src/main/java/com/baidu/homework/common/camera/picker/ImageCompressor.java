/*
 * Makes a JPEG file upright by reading its EXIF orientation, decoding a downsampled bitmap,
 * rotating it and writing the pixels back over the same path. compressImage drives the whole pass.
 * It reads the screen size, does a bounds-only decode to learn the source size, turns both into a
 * sample factor, then fully decodes and rotates. The decode and rotate helpers each retry on
 * OutOfMemoryError with more downsampling, and decode streams are wrapped in a 512 KiB buffer. The
 * result is either a Uri for the rewritten file or null.
 */
package com.baidu.homework.common.camera.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.homework.common.utils.UriUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCompressor {

    /**
     * Every method passes its arguments to PatchProxy.proxy first. When the returned result
     * reports isSupported, that result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rotates the image according to its EXIF orientation and rewrites it as JPEG.
     * Returns null when no rotation is needed or on failure.
     */
    public static Uri compressImage(Context context, String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, path}, null, changeQuickRedirect, true, 5442, new Class[]{Context.class, String.class}, Uri.class);
        if (proxy.isSupported) {
            return (Uri) proxy.result;
        }
        try {
            // An empty or null path returns null before any file is touched.
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            // EXIF orientation defaults to 1 (upright) when the tag is absent. Only 6, 3 and 8 go
            // further, because they need a 90, 180 or 270 degree clockwise turn. Every other
            // value, mirrored ones included, leaves the file untouched.
            int attributeInt = new ExifInterface(path).getAttributeInt("Orientation", 1);
            if (attributeInt != 6 && attributeInt != 3 && attributeInt != 8) {
                return null;
            }
            File file = new File(path);
            Rect rect = new Rect();
            // The screen size is the downsampling target, so a large photo is decoded no bigger
            // than needed to fill the display.
            readScreenRect(context, rect);
            Rect rect2 = new Rect();
            // If the bounds read fails, rect2 stays empty and the sample factor works out to 0,
            // which decodes at full size.
            decodeFileBounds(file, 1, rect2);
            // For a 4000x3000 photo on a 1080x1920 screen, the factor is 2, so a bitmap of about
            // 2000x1500 is decoded.
            Bitmap decodeFile = decodeFile(file, calculateSampleSize(rect.width(), rect.height(), rect2.width(), rect2.height()));
            if (attributeInt == 6) {
                decodeFile = rotateBitmap(decodeFile, 90);
            } else if (attributeInt == 3) {
                decodeFile = rotateBitmap(decodeFile, 180);
            } else if (attributeInt == 8) {
                decodeFile = rotateBitmap(decodeFile, 270);
            }
            // Null means the decode or every rotate attempt failed, and the original file is left
            // as it was.
            if (decodeFile == null) {
                return null;
            }
            // The file is replaced at the same path, so callers holding that path now read the
            // rotated pixels.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                // Quality 100 keeps recompression loss as low as the encoder allows. The
                // orientation now lives in the pixels themselves.
                decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file even if compress throws. A failing close
                // raises an IOException that the outer catch turns into null.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            return UriUtils.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (Error e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A 524288-byte (512 KiB) buffer. Because BufferedInputStream supports mark and reset,
     * decodeStream can rewind this stream for its retries.
     */
    private static InputStream bufferStream(InputStream in) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, null, changeQuickRedirect, true, 5444, new Class[]{InputStream.class}, InputStream.class);
        if (proxy.isSupported) {
            return (InputStream) proxy.result;
        }
        return new BufferedInputStream(in, 524288);
    }

    /**
     * Opens the file and reads only its dimensions into outSize through decodeStreamBounds.
     * Returns false when no positive size was read.
     */
    private static boolean decodeFileBounds(File file, int sample, Rect outSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file, Integer.valueOf(sample), outSize}, null, changeQuickRedirect, true, 5445, new Class[]{File.class, Integer.TYPE, Rect.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        InputStream inputStream = null;
        try {
            inputStream = bufferStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return decodeStreamBounds(inputStream, sample, outSize);
    }

    /**
     * Fills rect with the default display's pixel size, with its origin at 0,0.
     */
    private static void readScreenRect(Context context, Rect rect) {
        if (PatchProxy.proxy(new Object[]{context, rect}, null, changeQuickRedirect, true, 5446, new Class[]{Context.class, Rect.class}, Void.TYPE).isSupported) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        rect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Returns a new bitmap turned by rotate degrees, sized to the rotated bounds. On
     * OutOfMemoryError it retries up to three times, halving both sides on top of the rotation
     * each time. The result is therefore full, half, quarter or eighth size, or null if all four
     * attempts fail.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, Integer.valueOf(rotate)}, null, changeQuickRedirect, true, 5447, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // A null input yields null, which compressImage treats as failure.
        if (bitmap == null) {
            return null;
        }
        Bitmap bitmap2 = null;
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        try {
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                // postScale composes onto the rotation already set, so each retry keeps the turn
                // and only shrinks the output.
                matrix.postScale(0.5f, 0.5f);
                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                try {
                    matrix.postScale(0.5f, 0.5f);
                    bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e3) {
                    try {
                        // The scales multiply, so on this last try each side is 0.125 of the
                        // source.
                        matrix.postScale(0.5f, 0.5f);
                        bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        return bitmap2;
    }

    /**
     * Picks a decode sample factor from the target box w x h and the source size. It tries the
     * source both as given and turned a quarter turn, because rotation will swap its sides. Each
     * pairing keeps the larger integer ratio, and the smaller of the two pairings wins. For a
     * 1080x1920 screen and a 4000x3000 source: max(3,1)=3 and max(2,2)=2, so 2.
     */
    private static int calculateSampleSize(int w, int h, int srcWidth, int srcHeight) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(srcWidth), Integer.valueOf(srcHeight)}, null, changeQuickRedirect, true, 5448, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // A zero target side returns 1, avoiding division by zero. A source smaller than the
        // screen gives 0, which decodeStream treats as full size.
        if (h == 0 || w == 0) {
            return 1;
        }
        return Math.min(Math.max(srcWidth / w, srcHeight / h), Math.max(srcHeight / w, srcWidth / h));
    }

    /**
     * Fully decodes in at the requested sample factor. After an OutOfMemoryError it retries at
     * most twice, doubling the factor each time. The stream is closed before returning, and null
     * means every attempt failed.
     */
    private static Bitmap decodeStream(InputStream in, int sample) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in, Integer.valueOf(sample)}, null, changeQuickRedirect, true, 5449, new Class[]{InputStream.class, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream bufferStream = bufferStream(in);
        // Factors of 0 or 1 leave the default, which decodes at full size.
        if (sample > 1) {
            options.inSampleSize = sample;
        }
        try {
            // Marking with no read limit lets each retry reset to the start of the same stream
            // instead of reopening the file.
            bufferStream.mark(Integer.MAX_VALUE);
            bitmap = BitmapFactory.decodeStream(bufferStream, null, options);
        } catch (OutOfMemoryError e) {
            // From full size, the first retry uses 2 and the second 4. From a requested 3, they
            // use 6 and then 12.
            options.inSampleSize = Math.max(options.inSampleSize, 1) * 2;
            try {
                bufferStream.reset();
                bitmap = BitmapFactory.decodeStream(bufferStream, null, options);
            } catch (OutOfMemoryError e2) {
                options.inSampleSize *= 2;
                try {
                    bufferStream.reset();
                    bitmap = BitmapFactory.decodeStream(bufferStream, null, options);
                } catch (OutOfMemoryError e3) {
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            } catch (IOException e6) {
                e6.printStackTrace();
            }
        }
        try {
            bufferStream.close();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Opens the file and decodes it at the given factor. A missing file yields null.
     */
    private static Bitmap decodeFile(File file, int sample) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file, Integer.valueOf(sample)}, null, changeQuickRedirect, true, 5450, new Class[]{File.class, Integer.TYPE}, Bitmap.class);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        try {
            return decodeStream(new BufferedInputStream(new FileInputStream(file)), sample);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads only the image dimensions: with inJustDecodeBounds set, the decoder allocates no
     * pixels but fills outWidth and outHeight. outSize is set only when both are positive, and the
     * return value tells whether it was.
     */
    private static boolean decodeStreamBounds(InputStream in, int sample, Rect outSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in, Integer.valueOf(sample), outSize}, null, changeQuickRedirect, true, 5451, new Class[]{InputStream.class, Integer.TYPE, Rect.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream bufferStream = bufferStream(in);
        options.inJustDecodeBounds = true;
        if (sample > 1) {
            options.inSampleSize = sample;
        }
        try {
            BitmapFactory.decodeStream(bufferStream, null, options);
        } catch (OutOfMemoryError e) {
            options.inSampleSize *= 2;
            try {
                BitmapFactory.decodeStream(bufferStream, null, options);
            } catch (OutOfMemoryError e2) {
                options.inSampleSize *= 2;
                try {
                    BitmapFactory.decodeStream(bufferStream, null, options);
                } catch (OutOfMemoryError e3) {
                }
            }
        }
        try {
            bufferStream.close();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        outSize.set(0, 0, options.outWidth, options.outHeight);
        return true;
    }
}
