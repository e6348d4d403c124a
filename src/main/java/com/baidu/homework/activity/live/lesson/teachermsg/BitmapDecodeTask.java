/*
 * Decodes an image file into a bitmap off the UI thread and shows it in a TouchImageView. execute
 * takes the file path and the view. decodeBitmap stores the view and the decoded bitmap in fields
 * and returns null, and showBitmap reads those fields on the UI thread, so the two steps pass data
 * through object state rather than through the task result.
 */
package com.baidu.homework.activity.live.lesson.teachermsg;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.common.utils.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class BitmapDecodeTask extends AsyncTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    TouchImageView imageView;
    /**
     * Written on the worker thread and read on the UI thread; stays null if decoding throws.
     */
    Bitmap bitmap;

    @Override
    public Object doInBackground(Object[] objArr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objArr}, this, changeQuickRedirect, false, 1363, new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return decodeBitmap(objArr);
    }

    @Override
    public void onPostExecute(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1362, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        showBitmap((Void) o);
    }

    /**
     * objects must hold the file path and then the view. Any Exception while decoding is printed
     * and leaves bitmap unset, so showBitmap then shows nothing.
     */
    public Void decodeBitmap(Object... objects) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 1360, new Class[]{Object[].class}, Void.class);
        if (result.isSupported) {
            return (Void) result.result;
        }
        String imagePath = (String) objects[0];
        imageView = (TouchImageView) objects[1];
        try {
            // The size limit passed to BitmapUtil is the screen's pixel count, e.g. 1080 by 1920
            // gives 2,073,600; on API levels above 14 it is raised by half, to 3,110,400.
            int fixSize = DensityUtil.getScreenWidth() * DensityUtil.getScreenHeight();
            if (Build.VERSION.SDK_INT > 14) {
                bitmap = BitmapUtil.decodeFile(new File(imagePath), (long) (fixSize * 1.5));
            } else {
                bitmap = BitmapUtil.decodeFile(new File(imagePath), fixSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void showBitmap(Void aVoid) {
        if (PatchProxy.proxy(new Object[]{aVoid}, this, changeQuickRedirect, false, 1361, new Class[]{Void.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skips a missing or recycled bitmap. The zoom is reset to 1 so the new picture starts at
        // its base scale, and an OutOfMemoryError while setting it is printed rather than thrown.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                imageView.setImageBitmap(bitmap);
                imageView.setZoom(1.0f);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }
}
