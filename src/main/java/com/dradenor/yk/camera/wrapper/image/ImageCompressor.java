/*
 * Shrinks an image file into a JPEG in the app cache's image_cache folder and returns the new
 * path, or null when decoding, rotating, writing or fitting fails. compressImage decodes the
 * source with 1440 as both bounds, optionally rotates it, then re-encodes at falling quality until
 * the file fits maxSize. compressImage$default supplies a 1 MiB limit when that argument is
 * omitted. clearCache removes the "compressed_" files that compressImage creates, so the two rely
 * on the same folder and prefix.
 */
package com.dradenor.yk.camera.wrapper.image;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import android.graphics.Bitmap;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.BitmapDecoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yk.util.ImageProcessor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageCompressor {
    public static final Compressor instance = new Compressor((DefaultConstructorMarker) null);

    public static final class Compressor {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Compressor() {
        }

        public Compressor(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public static String compressImage$default(Compressor compressor, String path, boolean rotate, int degree, int maxSize, int mask, Object marker) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{compressor, path, new Byte(rotate ? (byte) 1 : 0), new Integer(degree), new Integer(maxSize), new Integer(mask), marker}, (Object) null, changeQuickRedirect, true, 53490, new Class[]{Compressor.class, String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Object.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Bit 8 of the mask marks maxSize as omitted, so it becomes 1,048,576 bytes (1 MiB).
            if ((mask & 8) != 0) {
                maxSize = 1048576;
            }
            return compressor.compressImage(path, rotate, degree, maxSize);
        }

        public final String compressImage(String path, boolean rotate, int degree, int maxSize) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{path, new Byte(rotate ? (byte) 1 : 0), new Integer(degree), new Integer(maxSize)}, this, changeQuickRedirect, false, 53489, new Class[]{String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Stream that last wrote the whole file; closed when leaving
            FileOutputStream lastStream = null;
            Bitmap bitmap = null;
            File file = null;
            try {
                File cacheDir = new File(AppContextHolder.getContext().getCacheDir(), "image_cache");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                // The "compressed_" prefix is what clearCache matches when it deletes cached
                // output.
                file = new File(cacheDir, "compressed_" + System.currentTimeMillis() + ".jpg");
                // A null path is passed on as a null File; a null bitmap from decoding or rotation
                // returns null before any file is written.
                bitmap = BitmapDecoder.decodeFile(path != null ? new File(path) : null, 1440, 1440);
                if (bitmap == null) {
                    return null;
                }
                if (rotate) {
                    bitmap = ImageProcessor.rotate(bitmap, degree);
                    if (bitmap == null) {
                        return null;
                    }
                }
                Ref.IntRef quality = new Ref.IntRef();
                quality.element = 100;
                // Lower the JPEG quality in steps of 10 until the file fits into maxSize
                while (true) {
                    // Each pass reopens the file, which truncates it, so the length check sees
                    // only this pass's output.
                    FileOutputStream stream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality.element, stream);
                    stream.flush();
                    lastStream = stream;
                    // Trace for a large image: quality 100 fails, then 90, and so on down to 10.
                    // If 10 still exceeds maxSize, quality drops to 0 and the file has already
                    // been deleted, so the loop stops and the return below gives null. A fit at
                    // any step keeps the file and returns its absolute path.
                    if (file.length() > maxSize) {
                        quality.element -= 10;
                        file.delete();
                        if (quality.element >= 10) {
                            // Streams from retried passes are closed here; the final pass's stream
                            // stays in lastStream for the finally block.
                            stream.close();
                            continue;
                        }
                    }
                    return file.exists() && file.length() > 0L ? file.getAbsolutePath() : null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (file != null) {
                    file.delete();
                }
                return null;
            } finally {
                if (lastStream != null) {
                    try {
                        lastStream.close();
                    } catch (IOException e) {
                        // A failing close is rethrown unchecked and replaces whatever value was
                        // being returned.
                        throw sneakyThrow(e);
                    }
                }
                if (bitmap != null) {
                    // Recycled once lastStream is closed, since only the written file is handed
                    // back.
                    bitmap.recycle();
                }
            }
        }

        /**
         * Deletes only image_cache entries whose names begin with "compressed_". A missing folder
         * or a null listing does nothing, and exceptions are printed, not thrown.
         */
        public final void clearCache() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 53491, new Class[0], Void.TYPE).isSupported) {
                try {
                    File file = new File(AppContextHolder.getContext().getCacheDir(), "image_cache");
                    if (file.exists()) {
                        File[] listFiles = file.listFiles();
                        if (listFiles != null) {
                            for (File file2 : listFiles) {
                                String name = file2.getName();
                                Intrinsics.checkNotNullExpressionValue(name, "file.name");
                                if (StringsKt.startsWith(name, "compressed_", false)) {
                                    file2.delete();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Rethrows a checked exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The unchecked cast lets any Throwable escape unchanged; the RuntimeException return
            // type only lets callers write throw sneakyThrow(e).
            throw (T) thrown;
        }
    }
}
