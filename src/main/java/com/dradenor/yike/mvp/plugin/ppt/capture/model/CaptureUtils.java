/*
 * Helpers that turn captured images into bitmaps and files. Base64 text is decoded to a Bitmap.
 * Two bitmaps are brought to one width and drawn onto one canvas. A bitmap is compressed into a
 * time-stamped file under the folders StoragePaths fixes, and notifyMediaScan lets the media store
 * index such a file. Every method first asks PatchProxy, and when the proxy reports the call as
 * supported, its result is returned in place of the body. The decode, save and combine helpers
 * catch their errors instead of throwing, so callers must check for null.
 */
package com.dradenor.yike.mvp.plugin.ppt.capture.model;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void notifyMediaScan(File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 47387, new Class[]{File.class}, Void.TYPE).isSupported)
            return;
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        // The broadcast goes through the application-wide context from LiveContext, so no activity
        // is needed, and it asks the media scanner to index just this one file URI.
        LiveContext.getContext().sendBroadcast(intent);

    }

    public static Bitmap decodeBase64(String base64) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{base64}, null, changeQuickRedirect, true, 47388, new Class[]{String.class}, Bitmap.class);
        if (result.isSupported)
            return (Bitmap) result.result;
        if (base64 == null) return null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed text; the catch below
            // swallows it, and the method then returns null.
            byte[] base64bytes = Base64.decode(base64, Base64.DEFAULT);
            for (int i = 0; i < base64bytes.length; ++i) {
                if (base64bytes[i] < 0) {
                    base64bytes[i] += 256;
                }
            }
            // decodeByteArray returns null when the bytes are not an image format it supports, so
            // a well-formed Base64 string can still give null.
            return BitmapFactory.decodeByteArray(base64bytes, 0, base64bytes.length);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 将bitmap以JPEG格式压缩写入新建的.png文件中，压缩失败时返回null
     */
    public static File saveBitmapAsJpeg(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, null, changeQuickRedirect, true, 47391, new Class[]{Bitmap.class}, File.class);
        if (result.isSupported)
            return (File) result.result;
        File file = null;
        file = newPngFile();
        // try-with-resources closes the stream on every path, including after an exception.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            // Quality 80 is on the 0–100 JPEG scale. compress returns false when encoding fails. A
            // null or recycled bitmap throws inside the try, so either failure ends in a null
            // result.
            boolean flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            if (!flag) file = null;
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    public static File newPngFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 47392, new Class[0], File.class);
        if (result.isSupported)
            return (File) result.result;
        // The folder is created on first use, so the returned file can be opened for writing.
        File pictureDir = new File(StoragePaths.picturesDir);
        if (!pictureDir.exists()) {
            pictureDir.mkdir();
        }
        // The pattern yyyyMMddHHmmss gives fourteen digits at one-second resolution, so two calls
        // within the same second return the same path, and the second write replaces the first.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String photoName = simpleDateFormat.format(new Date()) + ".png";
        return new File(pictureDir, photoName);
    }

    /**
     * Same naming as newPngFile, with a .jpg suffix, in the same Pictures folder.
     */
    public static File newJpgFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 47393, new Class[0], File.class);
        if (result.isSupported)
            return (File) result.result;
        File pictureDir = new File(StoragePaths.picturesDir);
        if (!pictureDir.exists()) {
            pictureDir.mkdir();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String photoName = simpleDateFormat.format(new Date()) + ".jpg";
        return new File(pictureDir, photoName);
    }

    /**
     * Same naming again, but under the app cache directory instead of the shared Pictures folder.
     */
    public static File newCacheJpgFile() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 47394, new Class[0], File.class);
        if (result.isSupported)
            return (File) result.result;
        File pictureDir = new File(StoragePaths.cacheDir);
        if (!pictureDir.exists()) {
            pictureDir.mkdir();
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String photoName = simpleDateFormat.format(new Date()) + ".jpg";
        return new File(pictureDir, photoName);
    }

    public static Bitmap combineBitmaps(Bitmap background, Bitmap foreground) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{background, foreground}, null, changeQuickRedirect, true, 47395, new Class[]{Bitmap.class, Bitmap.class}, Bitmap.class);
        if (result.isSupported)
            return (Bitmap) result.result;
        // Either input being null yields null. The input bitmaps are never recycled here.
        if (background == null || foreground == null) {
            return null;
        }
        ImLogger.log("Capture-combineBitmap--background:" + background.getWidth() + "-" + background.getHeight()
                + "|foreground:" + foreground.getWidth() + "-" + foreground.getHeight());
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        Bitmap newmap = null;
        try {
            // 宽度不一致时，将较宽的一张缩放到较窄的宽度
            if (fgWidth != bgWidth) {
                // Example: a 1000×600 background with a 500×400 foreground gives scale 0.5. The
                // background becomes 500×300, and the canvas takes the foreground's 500×400.
                if (fgWidth < bgWidth) {
                    float scale = (float) fgWidth / bgWidth;
                    background = scaleBitmap(background, scale);
                    bgWidth = fgWidth;
                    // The canvas height comes from the foreground, not from the scaled background.
                    // Rows the background does not reach stay transparent, and any rows beyond the
                    // canvas are cut off.
                    bgHeight = fgHeight;
                } else {
                    // Example: a 1000×600 background with a 2000×1000 foreground gives scale 0.5.
                    // The foreground becomes 1000×500, and the canvas keeps the background's
                    // 1000×600.
                    float scale = (float) bgWidth / fgWidth;
                    foreground = scaleBitmap(foreground, scale);
                }
            }
            ImLogger.log("Capture-scale--background:" + background.getWidth() + "-" + background.getHeight()
                    + "|foreground:" + foreground.getWidth() + "-" + foreground.getHeight());
            // A new ARGB_8888 bitmap starts fully transparent. If allocation fails here, newmap
            // stays null.
            newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newmap);
            cv.drawBitmap(background, 0, 0, null);
            // The foreground is drawn last, at the same origin, so it covers the background
            // wherever its pixels are opaque.
            cv.drawBitmap(foreground, 0, 0, null);
            cv.save();
            cv.restore();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return newmap;
    }

    /**
     * Scales both axes by one factor with filtering into a new bitmap, so a width of 1000 at scale
     * 0.5 becomes 500.
     */
    private static Bitmap scaleBitmap(Bitmap b, float scale) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{b, new Float(scale)}, null, changeQuickRedirect, true, 47396, new Class[]{Bitmap.class, Float.TYPE}, Bitmap.class);
        if (result.isSupported)
            return (Bitmap) result.result;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
    }
}
